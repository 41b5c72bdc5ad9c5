package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import app.api.ServiceRequest;
import app.connection.Holder;

import java.util.LinkedList;

import org.xml.sax.Attributes;

/**
 * Mode 0 is what ExpungeParser sets, used on Page to record its number for the Expunge elements
 * inside it; mode 1 is ServiceRequest's, starting a queued command for each command element.
 */
public final class PageNumberListener implements StartElementListener {
    public final int mode;
    public final Holder holder;

    public PageNumberListener(Holder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        // mode 0 captures the page number; any other mode registers a named entry
        switch (mode) {
            case 0:
                // A missing or non-numeric PageNumber throws NumberFormatException here.
                holder.value = Integer.valueOf(attributes.getValue("PageNumber"));
                return;
            default: {
                Holder holder = this.holder;
                ServiceRequest.Command command = new ServiceRequest.Command();
                holder.value = command;
                command.setType(attributes.getValue("name"));
                LinkedList entries = ServiceRequest.pendingCommands;
                // Entries is locked because it is a shared static list.
                synchronized (entries) {
                    entries.add((ServiceRequest.Command) holder.value);
                    return;
                }
            }
        }
    }
}
