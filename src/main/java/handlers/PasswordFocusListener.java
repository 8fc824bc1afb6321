package handlers;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Login;

/** Marks the password field's container and icon while it has the focus. */
public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final Login login;

    public PasswordFocusListener(Login login) {
        this.login = login;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        mark(login.llPasswordContainer, login.ivPasswordIcon, hasFocus);
    }

    /** The focused or unfocused background of a field's container and tint of its icon. */
    public static void mark(View container, ImageView icon, boolean focused) {
        container.setBackgroundResource(focused ? R.drawable.session_input_focused : R.drawable.session_input);
        icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(icon.getContext(),
                focused ? R.color.session_focused : R.color.session_unfocused)));
    }
}
