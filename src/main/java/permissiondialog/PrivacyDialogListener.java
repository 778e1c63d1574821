package permissiondialog;

/** The answers of the policy dialog. */
public interface PrivacyDialogListener {
    void onAgree();

    void onDisagree();

    void onOpenUserRule();

    void onOpenPrivateRule();
}
