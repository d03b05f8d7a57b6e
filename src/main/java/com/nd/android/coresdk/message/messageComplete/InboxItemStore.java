package com.nd.android.coresdk.message.messageComplete;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The inbox ids received, with their times (seconds): where they leave gaps is what completion
 * fetches.
 */
public final class InboxItemStore {
    private static final Map<Long, InboxItem> sItems = new ConcurrentSkipListMap<>();

    private InboxItemStore() {
    }

    public static void save(long inboxId, long time) {
        if (inboxId > 0) {
            sItems.put(inboxId, new InboxItem(inboxId, time));
        }
    }

    /** The items since the time up to the inbox id, newest first. */
    public static List<InboxItem> getInboxItems(long startTime, long maxInboxId) {
        List<InboxItem> items = new ArrayList<>();
        for (InboxItem item : sItems.values()) {
            if (item.getTime() >= startTime && item.getInboxId() <= maxInboxId) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<InboxItem>() {
            @Override
            public int compare(InboxItem a, InboxItem b) {
                return Long.compare(b.getInboxId(), a.getInboxId());
            }
        });
        return items;
    }

    /** The earliest item since the time, or null. */
    public static InboxItem getFirstInboxItem(long startTime) {
        for (InboxItem item : sItems.values()) {
            if (item.getTime() >= startTime) {
                return item;
            }
        }
        return null;
    }

    public static void deleteBefore(long time) {
        for (InboxItem item : new ArrayList<>(sItems.values())) {
            if (item.getTime() < time) {
                sItems.remove(item.getInboxId());
            }
        }
    }
}
