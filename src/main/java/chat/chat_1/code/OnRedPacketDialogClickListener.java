/*
 * Declares the three callbacks for a red packet dialog: open, close and open detail.
 */
package chat.chat_1.code;

public interface OnRedPacketDialogClickListener {
 
    public void onOpenClick();
 
    public void onCloseClick();
 
    public void onOpenDetail();
}
