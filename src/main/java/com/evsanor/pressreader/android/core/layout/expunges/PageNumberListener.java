package com.evsanor.pressreader.android.core.layout.expunges;

import android.sax.StartElementListener;

import search2.ValueHolder;

import java.util.LinkedList;

import org.xml.sax.Attributes;

import registry.Registry;

import server.ServerSelector;

/**
 * Mode 0 is the only mode ExpungeParser sets, used on Page to record its number for the Expunge
 * elements inside it.
 */
public final class PageNumberListener implements StartElementListener {
    public final int mode;
    public final ValueHolder holder;

    public PageNumberListener(ValueHolder holder, int mode) {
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
                ValueHolder holder = this.holder;
                ServerSelector serverSelector = Registry.serverSelector;
                Registry.Entry command = new Registry.Entry();
                holder.value = command;
                command.setName(attributes.getValue("name"));
                LinkedList entries = Registry.entries;
                // Entries is locked because it is a shared static list.
                synchronized (entries) {
                    entries.add((Registry.Entry) holder.value);
                    return;
                }
            }
        }
    }
}
