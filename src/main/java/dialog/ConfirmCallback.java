package dialog;

/** The choice made in a ConfirmDialog. */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
