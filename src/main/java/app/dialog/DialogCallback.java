package app.dialog;

public interface DialogCallback {
}
