/*
 * Dialog click handler that passes the task's h_3 and g fields to a.a, catching any exception so
 * the click itself never throws.
 */
package com.pgyersdk.tasks;

import android.content.DialogInterface;

class SafeClickListener implements DialogInterface.OnClickListener {
    final c task;

    SafeClickListener(c task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            a.a(this.task.h_3, this.task.g);
        } catch (Exception e) {
            // failures of the click action are ignored
        }
    }
}
