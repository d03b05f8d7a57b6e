/*
 * Reskins menu icons from a skin context without reflection. parse first reads the menu XML,
 * mapping item ids to icon resource ids for items marked changeable, either on the item itself or
 * on any enclosing menu. It then walks the live Menu and submenus, wrapping each mapped item as a
 * SkinMenuItem that keeps the icon's resource entry name. apply sets each wrapped item's icon by
 * looking that name up in skinContext. parse must run before apply, and destroy empties both
 * collections.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 皮肤包中的Menu，不使用反射，正对Menu进行皮肤化
 */
@SuppressWarnings("JavadocReference")
public class SkinMenu {
    private static final String TAG_MENU = "menu";
    private static final String TAG_ITEM = "item";
    private static final String TAG_GROUP = "group";

    private SkinContext skinContext;
    private List<SkinMenuItem> skinItems = new ArrayList<>();
    /**
     * Maps a menu item id to the icon resource id declared for it in the menu XML.
     */
    private SparseArray<Integer> iconMapping = new SparseArray<>();

    public SkinMenu(SkinContext skinContext) {
        this.skinContext = skinContext;
    }

    public SkinMenuItem add(MenuItem menuItem, Drawable drawable, String name) {
        SkinMenuItem skinMenuItem = new SkinMenuItem(menuItem, drawable, name);
        // An original drawable is kept only when skinContext reports itself original and one was
        // given; otherwise the icon is looked up by name. The new item is not added to skinItems,
        // so apply does not refresh it.
        Drawable icon = !skinContext.isOriginal() || skinMenuItem.originalIcon == null ? skinContext.getDrawable(skinMenuItem.iconName) : skinMenuItem.originalIcon;
        skinMenuItem.menuItem.setIcon(icon);
        return skinMenuItem;
    }

    public void apply() {
        for (SkinMenuItem skinItem : skinItems) {
            // Items built from XML have no original drawable, so for them the icon is always
            // looked up by name.
            Drawable icon = !skinContext.isOriginal() || skinItem.originalIcon == null ? skinContext.getDrawable(skinItem.iconName) : skinItem.originalIcon;
            skinItem.menuItem.setIcon(icon);
        }
    }

    private void inflateMenu(Context context, int menuId) {
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getLayout(menuId);
            // The AttributeSet follows the parser's current position, so each read below sees the
            // attributes of the tag being handled at that moment.
            AttributeSet attrs = Xml.asAttributeSet(parser);
            parseMenuXml(context, parser, attrs, false);
        } catch (XmlPullParserException e) {
            throw new InflateException("Error inflating menu XML", e);
        } catch (IOException e) {
            throw new InflateException("Error inflating menu XML", e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * The first loop skips to the first start tag, which must be menu, and works out whether this
     * menu is changeable. The second loop then consumes events up to the matching menu end tag.
     */
    private void parseMenuXml(Context context, XmlPullParser parser, AttributeSet attrs, boolean parentSkinChangeable) throws IOException, XmlPullParserException {
        // Get the menu tag out of the way, so it doesn't confuse us.
        boolean skinChangeable = false;
        int eventType = parser.getEventType();
        String tagName;
        do {
            if (eventType == XmlPullParser.START_TAG) {
                tagName = parser.getName();
                if (tagName.equals(TAG_MENU)) {
                    skinChangeable = parentSkinChangeable || isSkinChangeable(attrs);
                    // Advances past the menu start tag so the main loop begins with its first
                    // child.
                    eventType = parser.next();
                    break;
                }

                throw new RuntimeException("Expecting menu, got " + tagName);
            }

            eventType = parser.next();
        } while (eventType != XmlPullParser.END_DOCUMENT);

        boolean reachedEndOfMenu = false;
        boolean unhandledTag = false;
        String unhandledTagName = null;
        while (!reachedEndOfMenu) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // While inside an unknown tag, nested start tags are skipped until that tag's
                    // end tag.
                    if (unhandledTag) {
                        break;
                    }

                    tagName = parser.getName();
                    if (tagName.equals(TAG_GROUP)) {
                        // group tag no use
                    } else if (tagName.equals(TAG_ITEM)) {
                        // Items inherit changeability from the enclosing menu, so marking a menu
                        // marks all its items.
                        addIconMapping(attrs, skinChangeable);
                    } else if (tagName.equals(TAG_MENU)) {
                        // A nested menu is parsed recursively and returns after consuming its own
                        // end tag, so the outer loop resumes at the next sibling.
                        parseMenuXml(context, parser, attrs, skinChangeable);
                    } else {
                        unhandledTag = true;
                        unhandledTagName = tagName;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    tagName = parser.getName();
                    if (unhandledTag && tagName.equals(unhandledTagName)) {
                        unhandledTag = false;
                        unhandledTagName = null;
                    } else if (tagName.equals(TAG_GROUP)) {
                        // group tag no use
                    } else if (tagName.equals(TAG_ITEM)) {
                        // item tag no use
                    } else if (tagName.equals(TAG_MENU)) {
                        reachedEndOfMenu = true;
                    }

                    break;

                case XmlPullParser.END_DOCUMENT:
                    // The document ended before the menu closed, so parsing stops with an
                    // exception.
                    throw new RuntimeException("Unexpected end of document");
            }

            eventType = parser.next();
        }
    }

    private void addIconMapping(AttributeSet attrs, boolean parentSkinChangeable) {
        if (!isSkinChangeable(attrs) && !parentSkinChangeable) {
            return;
        } else {
            // The id and icon are read as resource references in the android namespace.
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", -1);
            int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", 0);
            // An entry is stored only when the item declares an icon resource.
            if (id != 0 && resourceId != 0) {
                iconMapping.put(id, resourceId);
            }
        }
    }

    private void collectSkinItems(Menu menu) {
        int size = menu.size();

        for(int i = 0; i < size; ++i) {
            MenuItem item = menu.getItem(i);
            // Only items whose ids were mapped from the XML are wrapped; the rest keep their
            // icons.
            Integer integer = iconMapping.get(item.getItemId());
            if (integer != null) {
                skinItems.add(new SkinMenuItem(item, integer));
            }

            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                // Submenus are walked recursively so nested items are reskinned too.
                collectSkinItems(subMenu);
            }
        }
    }

    private boolean isSkinChangeable(AttributeSet attrs) {
        // Reads the changeable attribute in the skin namespace; only the exact value "enable"
        // counts.
        String skinChangeable = attrs.getAttributeValue("http://schemas.android.com/android/skin", "changeable");
        return "enable".equals(skinChangeable);
    }

    /**
     * 析构
     */
    public void destroy() {
        iconMapping.clear();
        skinItems.clear();
    }

    /**
     * 解析皮肤包中的{@code menu.xml}
     * @param context 上下文
     * @param menu 菜单
     * @param menuId 菜单ID
     */
    public void parse(Context context, Menu menu, int menuId) {
        // The XML must be parsed first because collectSkinItems depends on the id mapping it
        // fills.
        inflateMenu(context, menuId);
        collectSkinItems(menu);
    }

    public class SkinMenuItem {

        MenuItem menuItem;
        String iconName;
        Drawable originalIcon;

        public SkinMenuItem(MenuItem menuItem, int iconId) {
            // The icon's entry name and type come from the base context's resources; any type
            // other than drawable or mipmap throws, which aborts parse.
            String resName = skinContext.getBaseContext().getResources().getResourceEntryName(iconId);
            String resType = skinContext.getBaseContext().getResources().getResourceTypeName(iconId);
            if (!"drawable".equals(resType) && !"mipmap".equals(resType)) {
                throw new RuntimeException("Error Menu Icon ResType: " + resType);
            }
            this.menuItem = menuItem;
            this.iconName = resName;
            // A null original icon makes apply always look the icon up by name in skinContext.
            this.originalIcon = null;
        }

        /**
         * Used by add, which supplies the original drawable and the name to look up directly.
         */
        public SkinMenuItem(MenuItem menuItem, Drawable icon, String name) {
            this.originalIcon = icon;
            this.iconName = name;
            this.menuItem = menuItem;
        }
    }
}
