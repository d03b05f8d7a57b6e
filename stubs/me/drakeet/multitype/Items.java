// Stand-in for me.drakeet:multitype 3.x (not served): the item list that MultiTypeAdapter shows.
package me.drakeet.multitype;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {
    public Items() {
        super();
    }
}
