/*
 * Sorts `Reward` objects by ascending `order`.
 */
package com.nd.smartcan.live.bean;

import java.util.Comparator;

public class RewardSort implements Comparator<Reward> {
    @Override
    public int compare(Reward o1, Reward o2) {
        // Comparing instead of subtracting keeps large orders of opposite sign from overflowing.
        // Equal orders give 0, so a stable sort keeps their input order.
        if (o1.getOrder() < o2.getOrder()) {
            return -1;
        }
        if (o1.getOrder() > o2.getOrder()) {
            return 1;
        }
        return 0;
    }
}
