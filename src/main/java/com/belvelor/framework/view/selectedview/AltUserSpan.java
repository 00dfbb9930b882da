package com.belvelor.framework.view.selectedview;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import com.belvelor.framework.model.AitGroupUser;

/**
 * Marks the " @name " text of one mention and keeps the mentioned member.
 */
public class AltUserSpan extends ForegroundColorSpan {
    private final AitGroupUser atPerson;

    public AltUserSpan(Context context, AitGroupUser atPerson) {
        super(0xFF1E88E5);
        this.atPerson = atPerson;
    }

    public AitGroupUser getAtPerson() {
        return atPerson;
    }

    public String getUserName() {
        return atPerson.getUserName();
    }
}
