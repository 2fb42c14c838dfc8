package com.fennotro;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * One class serving several callback interfaces. kind picks the per-instance behaviour.
 */
public final class ClickAction implements OnSuccessListener, OnFailureListener, OnCompleteListener, com.anupkumarpanwar.scratchview.ScratchView.IRevealListener, dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener {
    public final int kind;

    public ClickAction(int i) {
        this.kind = i;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.kind) {
            // kinds 3 and 7: location updates were removed; nothing more to do.
            case 3:
            case 7:
                return;
            default:
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exception) {
        switch (this.kind) {
            // kinds 5 and 8: removing location updates failed; only the trace is printed.
            case 5:
            case 8:
                exception.printStackTrace();
                return;
            default:
                exception.printStackTrace();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.kind) {
            // kinds 6 and 9: completion of the removal is ignored.
            case 6:
            case 9:
                return;
            default:
                return;
        }
    }

    @Override // com.anupkumarpanwar.scratchview.ScratchView.IRevealListener
    public void onRevealed(com.anupkumarpanwar.scratchview.ScratchView scratchView) {
        switch (this.kind) {
            // kind 10: the cashback card is uncovered; the amount under it is already shown.
            case 10:
                return;
            default:
                return;
        }
    }

    @Override // com.anupkumarpanwar.scratchview.ScratchView.IRevealListener
    public void onRevealPercentChangedListener(com.anupkumarpanwar.scratchview.ScratchView scratchView, float percent) {
        switch (this.kind) {
            // kind 10: once half the card is scratched the rest is uncovered.
            case 10:
                if (percent >= 0.5f && !scratchView.isRevealed()) {
                    scratchView.reveal();
                }
                return;
            default:
                return;
        }
    }

    @Override // dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
        // Kinds 11 and 13 are buttons of the decryption-error dialog; both only close it.
        dialog.dismiss();
    }
}
