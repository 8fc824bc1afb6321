/*
 * Caches the views of one bookshelf row. Each is looked up once by id from the inflated item view,
 * so BookshelfAdapter can bind any position without repeated lookups.
 */
package app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk8525ac1.R;

public final class BookViewHolder extends RecyclerView.ViewHolder {

        public final MaterialButton returnButton;
        public final ImageView cover;
        /**
         * An ImageView bound to btnRetryDownload. The adapter shows it when a book's file is
         * absent and no download is being tracked.
         */
        public final ImageView retryButton;
        public final MaterialButton readButton;
        public final TextView publisher;
        public final TextView offlineStatus;
        public final TextView author;
        public final TextView title;
        /**
         * Holds the offline status text, progress bar and retry button. The adapter hides it when
         * the book has no usable filename.
         */
        public final View offlineStatusContainer;
        public final ProgressBar offlineProgress;

        /**
         * findViewById returns null for any id that is absent from the inflated layout, so the row
         * layout needs all ten ids.
         */
        public BookViewHolder(View itemView) {
            super(itemView);
            this.readButton = itemView.findViewById(R.id.btnRead);
            this.returnButton = itemView.findViewById(R.id.btnReturn);
            this.cover = itemView.findViewById(R.id.cover);
            this.title = itemView.findViewById(R.id.title);
            this.author = itemView.findViewById(R.id.author);
            this.publisher = itemView.findViewById(R.id.publisher);
            this.offlineStatus = itemView.findViewById(R.id.offlineStatus);
            this.offlineStatusContainer = itemView.findViewById(R.id.offlineStatusContainer);
            this.offlineProgress = itemView.findViewById(R.id.offlineProgress);
            this.retryButton = itemView.findViewById(R.id.btnRetryDownload);
        }
    }
