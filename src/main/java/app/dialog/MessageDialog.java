/*
 * Shows a message with up to two text buttons on a translucent, title-less dialog, where the title
 * setter writes into the message text and each button forwards its click to the given listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zensatia.bible.R;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super( context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.base_dialog);
    }

    /**
     * A negative which sets up the cancel text and any other value the ok text; the listener gets
     * BUTTON_NEGATIVE or BUTTON_POSITIVE accordingly.
     */
    public void setButton(int which, String ok, DialogInterface.OnClickListener listener){
        if ( which == DialogInterface.BUTTON_NEGATIVE) {
            ((TextView)findViewById(R.id.cancel_txt)).setText(ok);
            findViewById(R.id.cancel_txt).setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);

                }
            });
        }else {
            ((TextView)findViewById(R.id.ok_txt)).setText(ok);
            findViewById(R.id.ok_txt).setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }
    /**
     * Writes the text into the content view instead of a window title, so the title doubles as the
     * dialog message.
     */
    @Override
    public void setTitle(CharSequence message) {
        ((TextView)findViewById(R.id.dialog_content_txt)).setText(message);
    }
}
