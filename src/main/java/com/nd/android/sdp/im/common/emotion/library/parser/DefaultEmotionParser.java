/*
 * Turns one package's XML config into a Group with its emotions, read in a single forward pass of
 * a pull parser. Each emotion takes the current group's id, folder and extensions, so the group
 * tag must come before its emotions, and text labels attach to the emotion read last. Subclasses
 * can change the group class through createGroup and read extra attributes in readGroupAttributes.
 * Any exception while opening or parsing yields null, as does a config with no group id.
 */
package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.SysGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a package's config.xml:
 * {@code <group id name ext thumbExt type normalImg selectedImg createTime>} holding
 * {@code <emotion id file>} entries, each with {@code <text lang>} labels. The package's folder is
 * the group's dir name.
 */
public class DefaultEmotionParser implements IEmotionParser {
    protected final IFileStragedy mFileStragedy;
    private final boolean mSysGroup;

    public DefaultEmotionParser(IFileStragedy fileStragedy) {
        this(fileStragedy, false);
    }

    /**
     * @param sysGroup the package holds system smileys (bundled with the app)
     */
    public DefaultEmotionParser(IFileStragedy fileStragedy, boolean sysGroup) {
        mFileStragedy = fileStragedy;
        mSysGroup = sysGroup;
    }

    /**
     * Emotion.create is given this group's class, so a subclass returning an EmojiGroup gets
     * emoji-encoded emotions.
     */
    protected Group createGroup() {
        return mSysGroup ? new SysGroup(mFileStragedy) : new PicGroup(mFileStragedy);
    }

    @Override
    public Group parse(Context context, String config, IConfigFileStragedy configFile) {
        InputStream in = null;
        try {
            in = configFile.openConfig();
            XmlPullParser xml = Xml.newPullParser();
            // The stream is decoded as UTF-8.
            xml.setInput(in, "UTF-8");
            Group group = null;
            Emotion emotion = null;
            List<Emotion> emotions = new ArrayList<Emotion>();
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags are acted on; end tags close nothing, so nesting is not checked.
                if (xml.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equals(xml.getName())) {
                    // The emotions list is not reset here, so the final array holds the emotions
                    // read under every group tag of the file.
                    group = createGroup();
                    group.setId(xml.getAttributeValue(null, "id"));
                    group.setGroupName(xml.getAttributeValue(null, "name"));
                    group.setExt(xml.getAttributeValue(null, "ext"));
                    group.setThumbExt(xml.getAttributeValue(null, "thumbExt"));
                    group.setNormalImg(xml.getAttributeValue(null, "normalImg"));
                    group.setSelectedImg(xml.getAttributeValue(null, "selectedImg"));
                    group.setDirName(config);
                    String type = xml.getAttributeValue(null, "type");
                    // A missing or empty type gives 0; a non-numeric one throws, and the whole
                    // parse returns null.
                    group.setType(TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type));
                    readGroupAttributes(xml, group);
                } else if ("emotion".equals(xml.getName()) && group != null) {
                    // Each emotion copies the group's id, folder, extensions and type as they
                    // stand now, and emotions before any group tag are skipped by the null check.
                    emotion = Emotion.create(mFileStragedy, group.getClass());
                    emotion.setId(xml.getAttributeValue(null, "id"));
                    emotion.setFileName(xml.getAttributeValue(null, "file"));
                    emotion.setGroupID(group.getId());
                    emotion.setGroupDirName(config);
                    emotion.setExt(group.getExt());
                    emotion.setThumbExt(group.getThumbExt());
                    emotion.setGroupType(group.getType());
                    // A repeated emotion id replaces the map entry, but both copies stay in the
                    // array.
                    group.addEmotion(emotion.getId(), emotion);
                    emotions.add(emotion);
                } else if ("text".equals(xml.getName()) && emotion != null) {
                    String lang = xml.getAttributeValue(null, "lang");
                    // nextText moves the parser past the text's end tag; a text tag without lang
                    // is stored under a null key.
                    emotion.putLangText(lang, xml.nextText());
                }
            }
            // Without a group id the package is rejected, since lookups and the sent
            // "[groupId:id]" text rely on it.
            if (group == null || TextUtils.isEmpty(group.getId())) {
                return null;
            }
            // Array order is document order, which Group's paging follows.
            group.setEmotionArrays(emotions.toArray(new Emotion[emotions.size()]));
            return group;
        } catch (Exception e) {
            // Errors are printed and not rethrown, so callers see only the null.
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path; a failure while closing is ignored so it can't
            // replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The attributes a group kind reads beyond the common ones.
     */
    protected void readGroupAttributes(XmlPullParser xml, Group group) {
    }
}
