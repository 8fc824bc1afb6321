/*
 * Handles the read button of a bookshelf row. It copies the book's metadata and citation styles
 * from the row map into a JSON object under the reader's key names, then calls
 * BookshelfAdapter.checkLoanStatus, which shows a progress dialog and posts the loan check. The
 * JSON string travels unchanged to LoanCheckCallback, which hands it to the reader as the data
 * extra when the check returns 200.
 */
package app.account;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public final class CitationClickListener implements View.OnClickListener {
        private final BookshelfAdapter adapter;
        private final String bookId;
        private final HashMap book;

        public CitationClickListener(
                BookshelfAdapter adapter,
                String bookId,
                HashMap book
        ) {
            this.adapter = adapter;
            this.bookId = bookId;
            this.book = book;
        }

        @Override
        public final void onClick(View v) {
            String id = bookId;
            HashMap item = book;

            try {
                JSONObject citation = new JSONObject();

                // Several keys are renamed on the way. For example, judul_buku becomes judul,
                // filename becomes nama_android_file, cover becomes cover_file, and anotasi
                // becomes nama_anotasi.
                citation.put("id", id);
                // With org.json, putting a null value removes the key, so any field missing from
                // the row map is absent from the JSON rather than stored as null.
                citation.put("judul", item.get("judul_buku"));
                citation.put("penulis", item.get("nama_penulis"));
                citation.put("penerbit", item.get("nama_penerbit"));
                citation.put("tahun_terbit", item.get("tahun_terbit"));
                citation.put("isbn", item.get("isbn"));
                citation.put("nama_android_file", item.get("filename"));
                citation.put("mla_style", item.get("mla_style"));
                citation.put("chicago_style", item.get("chicago_style"));
                citation.put("harvard_style", item.get("harvard_style"));
                citation.put("apa_style", item.get("apa_style"));
                citation.put("ieee_style", item.get("ieee_style"));
                citation.put("turabian_style", item.get("turabian_style"));
                citation.put("halaman_romawi", item.get("halaman_romawi"));
                citation.put("cover_file", item.get("cover"));
                citation.put("halaman_romawi", item.get("halaman_romawi"));
                citation.put("bahasa", item.get("bahasa"));
                citation.put("copyTextInfo", item.get("copyTextInfo"));
                citation.put("bacakan", item.get("bacakan"));
                citation.put("copyDaftarPustaka", item.get("copyDaftarPustaka"));
                citation.put("nama_anotasi", item.get("anotasi"));
                citation.put("file_anotasi", item.get("url_anotasi"));

                // The id is sent twice: as id_konten in the loan-check form, and inside the JSON
                // as id.
                BookshelfAdapter.checkLoanStatus(
                        adapter,
                        id,
                        citation.toString()
                );

            } catch (Exception e) {
                // Any exception is only printed, and no loan check is sent.
                e.printStackTrace();
            }
        }
    }
