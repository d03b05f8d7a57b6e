// Stand-in for material-dialogs' DialogAction (the served 0.9.x library needs android.support at run time).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
