/*
 * Builds, once per process, the built-in emotion catalogue. It holds two groups: a system group of
 * numbered smileys and an emoji group. Each entry carries an id, a file name, a directory, image
 * extensions and display text under four language keys. The single static method asks the shared
 * manager for its assets factory and file strategy, then hands that one strategy to both groups
 * and to every entry. The finished list is cached in a static field, so later calls return the
 * same objects. If no factory or strategy is available, it returns an empty list without caching,
 * so a later call builds again.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.assets;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.bean.EmojiGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.SysGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.util.ArrayList;

/**
 * Static holder for the hard-coded asset groups; it has no instance state and is used only through
 * its static getter.
 */
public class AssetsGroups {
	/**
	 * Cached result, null until the first call that finds a file strategy. It is assigned only
	 * after both groups are fully built and added, and it is never cleared or reassigned
	 * afterwards.
	 */
	private static ArrayList<Group> sGroupList = null;

	/**
	 * Returns the cached list, building it on the first successful call. The context is read only
	 * during that build, to fetch the two group names from string resources. Later calls ignore
	 * it, so the names keep the language that was active when the list was first built. Callers
	 * get the shared list itself, so any change they make to it is seen by every later caller.
	 */
	public static ArrayList<Group> getAssetsGroups(Context context) {
		// The build path runs only while nothing is cached; every call after a successful build
		// skips straight to the return.
		if (sGroupList == null) {
			// Filled locally and published to the static field only at the very end, so an early
			// return leaves the cache empty.
			ArrayList<Group> groupList = new ArrayList<Group>();

			// The factory comes from the manager singleton and may be null, which the next check
			// handles.
			IAssetsStragedyFactory factory = EmotionManager.getInstance()
					.getAssetsStragedyFactory();
			// Either missing piece ends the build with a fresh empty list. Because the cache is
			// not set on this path, the next call tries again instead of being stuck with an empty
			// result.
			if (factory == null || factory.getFileStragedy() == null) {
				// The caller sees an empty list, not null, so iterating it is fine; it just holds
				// no groups.
				return groupList;
			}
			// This one strategy object is shared by both groups and by every entry created below;
			// it is the value from this second call, not the one tested above.
			IFileStragedy fileStragedy = factory.getFileStragedy();

			// The system group is constructed with the same strategy its entries receive.
			Group sysGroup = new SysGroup(fileStragedy);
			// Display name comes from the emotion_system string resource through the caller's
			// context, one of only two places the context is used.
			sysGroup.setGroupName(context.getString(R.string.emotion_system));
			// Id sys must be set before any entry, because each entry copies it through getId.
			// Moving this below the entries would hand them the group's earlier id value instead.
			sysGroup.setId("sys");
			// Normal and selected images name the same asset, so the group looks the same whether
			// selected or not.
			sysGroup.setNormalImg("smiley_default_select");
			sysGroup.setSelectedImg("smiley_default_select");
			// Type 2 is copied into every system entry by its final setGroupType call; the emoji
			// group uses 4, so an entry's type tells which group built it.
			sysGroup.setType(2);
			// Ext png reaches each system entry through setExt(sysGroup.getExt()). The thumb ext
			// is set by a separate literal on each entry, so changing this value alters entry exts
			// but not thumb exts.
			sysGroup.setExt("png");
			sysGroup.setThumbExt("png");
			// Directory smiley_default is not read back by the entries. Each entry repeats the
			// same literal in setGroupDirName, so renaming the folder means editing every system
			// entry too.
			sysGroup.setDirName("smiley_default");
			// Order 1 here and 2 on the emoji group; the result list also adds this group first,
			// so both orderings agree.
			sysGroup.setOrder(1);

			// Collects system entries in the order their blocks appear; it becomes the group's
			// array once the last entry has been added.
			ArrayList<Emotion> sysEmotionList = new ArrayList<Emotion>();

			// 微笑2
			Emotion wx = Emotion.create(fileStragedy, SysGroup.class);
			// Every system entry runs the same steps; this first one traces to id 1001, file
			// 1001_stand_wx, group id sys, dir smiley_default, ext png from the group, thumb ext
			// png and type 2. Later blocks change only the id, the file name and the four texts.
			wx.setId("1001");
			// System file names are the id, then _stand_, then a short suffix; the four-digit
			// prefix ties each asset file to its entry.
			wx.setFileName("1001_stand_wx");
			// Copies sys from the group, which is why the group id has to be set before this
			// point.
			wx.setGroupID(sysGroup.getId());
			wx.setGroupDirName("smiley_default");
			// The key given to addEmotion is the same string as the id. A key that differed would
			// make lookup by key and the entry's own id disagree.
			sysGroup.addEmotion("1001", wx);
			// Reads png from the group rather than a literal, so a change to the group ext carries
			// over to every entry built after it.
			wx.setExt(sysGroup.getExt());
			// Thumb ext is a plain literal and does not follow the group's ext.
			wx.setThumbExt("png");
			// Position in this list fixes the entry's index in the array set on the group at the
			// end; 1001 is added first, so it gets index 0.
			sysEmotionList.add(wx);
			// Each entry receives text under exactly four keys: en, zh_CN, zh_TW and in. No other
			// language key is filled anywhere in this method.
			wx.putLangText("en", "smile");
			wx.putLangText("zh_CN", "微笑2");
			wx.putLangText("zh_TW", "微笑2");
			wx.putLangText("in", "Senyum");
			// Type is read last and is 2 for every system entry, since the group type is set once
			// above and never changed.
			wx.setGroupType(sysGroup.getType());

			// 撇嘴1
			Emotion pz = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1002 with file 1002_stand_pz is the second entry added to the list, so it lands
			// at index 1 of the system array built at the end.
			pz.setId("1002");
			pz.setFileName("1002_stand_pz");
			pz.setGroupID(sysGroup.getId());
			pz.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1002", pz);
			pz.setExt(sysGroup.getExt());
			pz.setThumbExt("png");
			sysEmotionList.add(pz);
			pz.putLangText("en", "CurlOne'sLip");
			pz.putLangText("zh_CN", "撇嘴1");
			pz.putLangText("zh_TW", "撇嘴1");
			pz.putLangText("in", "MeliukanBibir");
			pz.setGroupType(sysGroup.getType());

			// 色4
			Emotion s = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1003 pairs with file 1003_stand_s. Suffixes can be a single letter, so code that
			// splits these names must not assume a minimum suffix length after _stand_.
			s.setId("1003");
			s.setFileName("1003_stand_s");
			s.setGroupID(sysGroup.getId());
			s.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1003", s);
			s.setExt(sysGroup.getExt());
			s.setThumbExt("png");
			sysEmotionList.add(s);
			s.putLangText("en", "lasciviousness");
			s.putLangText("zh_CN", "色4");
			s.putLangText("zh_TW", "色4");
			s.putLangText("in", "Kegasangan");
			s.setGroupType(sysGroup.getType());

			// 发呆2
			Emotion fd = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1004, file 1004_stand_fd, index 3. Its zh_TW text uses a different character from
			// its zh_CN text, so the two Chinese keys carry separate strings and neither can stand
			// in for the other.
			fd.setId("1004");
			fd.setFileName("1004_stand_fd");
			fd.setGroupID(sysGroup.getId());
			fd.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1004", fd);
			fd.setExt(sysGroup.getExt());
			fd.setThumbExt("png");
			sysEmotionList.add(fd);
			fd.putLangText("en", "AbsenceOfMind");
			fd.putLangText("zh_CN", "发呆2");
			fd.putLangText("zh_TW", "發呆2");
			fd.putLangText("in", "Bengong");
			fd.setGroupType(sysGroup.getType());

			// 得意1
			Emotion dy = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1005 is also the key given to addEmotion. When renumbering, change both strings
			// together, or lookup by key and the entry's own id will disagree.
			dy.setId("1005");
			dy.setFileName("1005_stand_dy");
			dy.setGroupID(sysGroup.getId());
			dy.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1005", dy);
			dy.setExt(sysGroup.getExt());
			dy.setThumbExt("png");
			sysEmotionList.add(dy);
			dy.putLangText("en", "complacent");
			dy.putLangText("zh_CN", "得意1");
			dy.putLangText("zh_TW", "得意1");
			dy.putLangText("in", "Puas");
			dy.setGroupType(sysGroup.getType());

			// 流泪2
			Emotion jianqiao = Emotion.create(fileStragedy, SysGroup.class);
			// The local name has no effect on the entry; only id 1006 and file 1006_stand_ll are
			// stored, and the suffix need not match the variable name.
			jianqiao.setId("1006");
			jianqiao.setFileName("1006_stand_ll");
			jianqiao.setGroupID(sysGroup.getId());
			jianqiao.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1006", jianqiao);
			jianqiao.setExt(sysGroup.getExt());
			jianqiao.setThumbExt("png");
			sysEmotionList.add(jianqiao);
			jianqiao.putLangText("en", "lacrimation");
			jianqiao.putLangText("zh_CN", "流泪2");
			jianqiao.putLangText("zh_TW", "流淚2");
			jianqiao.putLangText("in", "Lakrimasi");
			jianqiao.setGroupType(sysGroup.getType());

			// 害羞5
			Emotion hx = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1007, file 1007_stand_hx. A later entry held in hx1 (id 1045, file
			// 1045_stand_huaix) is a separate object; similar local names do not link them.
			hx.setId("1007");
			hx.setFileName("1007_stand_hx");
			hx.setGroupID(sysGroup.getId());
			hx.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1007", hx);
			hx.setExt(sysGroup.getExt());
			hx.setThumbExt("png");
			sysEmotionList.add(hx);
			hx.putLangText("en", "shy");
			hx.putLangText("zh_CN", "害羞5");
			hx.putLangText("zh_TW", "害羞5");
			hx.putLangText("in", "Malu");
			hx.setGroupType(sysGroup.getType());

			// 闭嘴1
			Emotion bz = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1008, file 1008_stand_bz. Group id sys and type 2 come from the group, so within
			// this group only the id, file name and texts tell entries apart.
			bz.setId("1008");
			bz.setFileName("1008_stand_bz");
			bz.setGroupID(sysGroup.getId());
			bz.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1008", bz);
			bz.setExt(sysGroup.getExt());
			bz.setThumbExt("png");
			sysEmotionList.add(bz);
			bz.putLangText("en", "ShutUp");
			bz.putLangText("zh_CN", "闭嘴1");
			bz.putLangText("zh_TW", "閉嘴1");
			bz.putLangText("in", "Diam");
			bz.setGroupType(sysGroup.getType());

			// 睡
			Emotion shui = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1009 uses the longer suffix shui. Suffix length varies across entries, so system
			// file names have no fixed width.
			shui.setId("1009");
			shui.setFileName("1009_stand_shui");
			shui.setGroupID(sysGroup.getId());
			shui.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1009", shui);
			shui.setExt(sysGroup.getExt());
			shui.setThumbExt("png");
			sysEmotionList.add(shui);
			shui.putLangText("en", "sleep");
			shui.putLangText("zh_CN", "睡");
			shui.putLangText("zh_TW", "睡");
			shui.putLangText("in", "Tidur");
			shui.setGroupType(sysGroup.getType());

			// 大哭7
			Emotion dk7 = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1010, file 1010_stand_dk. Its en text cry is also the en text of an emoji entry
			// further down; the two stay distinct because their ids, group ids (sys and e) and
			// types (2 and 4) differ.
			dk7.setId("1010");
			dk7.setFileName("1010_stand_dk");
			dk7.setGroupID(sysGroup.getId());
			dk7.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1010", dk7);
			dk7.setExt(sysGroup.getExt());
			dk7.setThumbExt("png");
			sysEmotionList.add(dk7);
			dk7.putLangText("en", "cry");
			dk7.putLangText("zh_CN", "大哭7");
			dk7.putLangText("zh_TW", "大哭7");
			dk7.putLangText("in", "Menangis");
			dk7.setGroupType(sysGroup.getType());

			// 尴尬1
			Emotion gg = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1011 is the eleventh entry added, so its zero-based index in the system array is
			// 10. Index equals the id minus 1001 because the ids rise by one per block with no
			// gaps.
			gg.setId("1011");
			gg.setFileName("1011_stand_gg");
			gg.setGroupID(sysGroup.getId());
			gg.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1011", gg);
			gg.setExt(sysGroup.getExt());
			gg.setThumbExt("png");
			sysEmotionList.add(gg);
			gg.putLangText("en", "embarrassed");
			gg.putLangText("zh_CN", "尴尬1");
			gg.putLangText("zh_TW", "尷尬1");
			gg.putLangText("in", "Dipermalukan");
			gg.setGroupType(sysGroup.getType());

			// 发怒
			Emotion fn = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1012, file 1012_stand_fn, index 11. Ext png is read from the group here as for
			// every other system entry, not written as a literal.
			fn.setId("1012");
			fn.setFileName("1012_stand_fn");
			fn.setGroupID(sysGroup.getId());
			fn.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1012", fn);
			fn.setExt(sysGroup.getExt());
			fn.setThumbExt("png");
			sysEmotionList.add(fn);
			fn.putLangText("en", "GetAngry");
			fn.putLangText("zh_CN", "发怒");
			fn.putLangText("zh_TW", "發怒");
			fn.putLangText("in", "Marah");
			fn.setGroupType(sysGroup.getType());

			// 调皮1
			Emotion tp = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1013, file 1013_stand_tp, index 12. Thumb ext is the literal png, so it would
			// stay png even if the group ext set above changed.
			tp.setId("1013");
			tp.setFileName("1013_stand_tp");
			tp.setGroupID(sysGroup.getId());
			tp.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1013", tp);
			tp.setExt(sysGroup.getExt());
			tp.setThumbExt("png");
			sysEmotionList.add(tp);
			tp.putLangText("en", "naughty");
			tp.putLangText("zh_CN", "调皮1");
			tp.putLangText("zh_TW", "調皮1");
			tp.putLangText("in", "Nakal");
			tp.setGroupType(sysGroup.getType());

			// 呲牙
			Emotion yc = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1014 with file 1014_stand_cy. The suffix and the local name differ, and only the
			// file string is kept on the entry.
			yc.setId("1014");
			yc.setFileName("1014_stand_cy");
			yc.setGroupID(sysGroup.getId());
			yc.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1014", yc);
			yc.setExt(sysGroup.getExt());
			yc.setThumbExt("png");
			sysEmotionList.add(yc);
			yc.putLangText("en", "YiTooth");
			yc.putLangText("zh_CN", "呲牙");
			yc.putLangText("zh_TW", "呲牙");
			yc.putLangText("in", "YiTooth");
			yc.setGroupType(sysGroup.getType());

			// 惊讶4
			Emotion jy = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1015, file 1015_stand_jy. The directory smiley_default is written out again here
			// instead of read from the group, so group and entry directories stay equal only by
			// hand.
			jy.setId("1015");
			jy.setFileName("1015_stand_jy");
			jy.setGroupID(sysGroup.getId());
			jy.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1015", jy);
			jy.setExt(sysGroup.getExt());
			jy.setThumbExt("png");
			sysEmotionList.add(jy);
			jy.putLangText("en", "amazed");
			jy.putLangText("zh_CN", "惊讶4");
			jy.putLangText("zh_TW", "驚訝4");
			jy.putLangText("in", "Kagum");
			jy.setGroupType(sysGroup.getType());

			// 难过
			Emotion ng = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1016, file 1016_stand_ng; by the id-minus-1001 rule it sits at array index 15.
			ng.setId("1016");
			ng.setFileName("1016_stand_ng");
			ng.setGroupID(sysGroup.getId());
			ng.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1016", ng);
			ng.setExt(sysGroup.getExt());
			ng.setThumbExt("png");
			sysEmotionList.add(ng);
			ng.putLangText("en", "BeGrieved");
			ng.putLangText("zh_CN", "难过");
			ng.putLangText("zh_TW", "難過");
			ng.putLangText("in", "Berduka");
			ng.setGroupType(sysGroup.getType());

			// 酷
			Emotion kuk = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1017 uses the three-letter suffix kuk. The file name still follows the pattern
			// id, _stand_, suffix, giving 1017_stand_kuk.
			kuk.setId("1017");
			kuk.setFileName("1017_stand_kuk");
			kuk.setGroupID(sysGroup.getId());
			kuk.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1017", kuk);
			kuk.setExt(sysGroup.getExt());
			kuk.setThumbExt("png");
			sysEmotionList.add(kuk);
			kuk.putLangText("en", "cool");
			kuk.putLangText("zh_CN", "酷");
			kuk.putLangText("zh_TW", "酷");
			kuk.putLangText("in", "Keren");
			kuk.setGroupType(sysGroup.getType());

			// 冷汗
			Emotion lh = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1018, file 1018_stand_lengh. The later entry 1028 uses suffix lh, so suffixes are
			// picked per entry and are not derived from the local names (lh here, lhan there).
			lh.setId("1018");
			lh.setFileName("1018_stand_lengh");
			lh.setGroupID(sysGroup.getId());
			lh.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1018", lh);
			lh.setExt(sysGroup.getExt());
			lh.setThumbExt("png");
			sysEmotionList.add(lh);
			lh.putLangText("en", "ColdSweat");
			lh.putLangText("zh_CN", "冷汗");
			lh.putLangText("zh_TW", "冷汗");
			lh.putLangText("in", "KeringatDingin");
			lh.setGroupType(sysGroup.getType());

			// 抓狂
			Emotion zk = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1019, file 1019_stand_zk, index 18. Its en text GoCrazy is shared with an emoji
			// entry, another case of texts repeating across groups.
			zk.setId("1019");
			zk.setFileName("1019_stand_zk");
			zk.setGroupID(sysGroup.getId());
			zk.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1019", zk);
			zk.setExt(sysGroup.getExt());
			zk.setThumbExt("png");
			sysEmotionList.add(zk);
			zk.putLangText("en", "GoCrazy");
			zk.putLangText("zh_CN", "抓狂");
			zk.putLangText("zh_TW", "抓狂");
			zk.putLangText("in", "Menggila");
			zk.setGroupType(sysGroup.getType());

			// 吐
			Emotion tu = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1020, file 1020_stand_tu, array index 19. Traced through the steps, it ends with
			// group id sys, ext and thumb ext png, and type 2.
			tu.setId("1020");
			tu.setFileName("1020_stand_tu");
			tu.setGroupID(sysGroup.getId());
			tu.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1020", tu);
			tu.setExt(sysGroup.getExt());
			tu.setThumbExt("png");
			sysEmotionList.add(tu);
			tu.putLangText("en", "spit");
			tu.putLangText("zh_CN", "吐");
			tu.putLangText("zh_TW", "吐");
			tu.putLangText("in", "Meludah");
			tu.setGroupType(sysGroup.getType());

			// 偷笑2
			Emotion tx = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1021, file 1021_stand_tx, index 20. Its four texts go under the same four keys as
			// every other entry, so a reader can rely on those keys being filled for every system
			// entry.
			tx.setId("1021");
			tx.setFileName("1021_stand_tx");
			tx.setGroupID(sysGroup.getId());
			tx.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1021", tx);
			tx.setExt(sysGroup.getExt());
			tx.setThumbExt("png");
			sysEmotionList.add(tx);
			tx.putLangText("en", "titter");
			tx.putLangText("zh_CN", "偷笑2");
			tx.putLangText("zh_TW", "偷笑2");
			tx.putLangText("in", "Kikuk");
			tx.setGroupType(sysGroup.getType());

			// 可爱1
			Emotion ka = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1022, file 1022_stand_ka. Its zh_CN and zh_TW texts differ by one character, as
			// with many entries whose Chinese texts use simplified and traditional forms.
			ka.setId("1022");
			ka.setFileName("1022_stand_ka");
			ka.setGroupID(sysGroup.getId());
			ka.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1022", ka);
			ka.setExt(sysGroup.getExt());
			ka.setThumbExt("png");
			sysEmotionList.add(ka);
			ka.putLangText("en", "cute");
			ka.putLangText("zh_CN", "可爱1");
			ka.putLangText("zh_TW", "可愛1");
			ka.putLangText("in", "Imut");
			ka.setGroupType(sysGroup.getType());

			// 白眼1
			Emotion by = Emotion.create(fileStragedy, SysGroup.class);
			by.setId("1023");
			by.setFileName("1023_stand_by");
			by.setGroupID(sysGroup.getId());
			by.setGroupDirName("smiley_default");
			// Key 1023 matches the id set just before it; otherwise this entry follows the same
			// step order as the rest, with file 1023_stand_by.
			sysGroup.addEmotion("1023", by);
			by.setExt(sysGroup.getExt());
			by.setThumbExt("png");
			// Entry 1023 is added between 1022 and 1024, which gives it array index 22.
			sysEmotionList.add(by);
			by.putLangText("en", "SuperciliousLook");
			by.putLangText("zh_CN", "白眼1");
			by.putLangText("zh_TW", "白眼1");
			by.putLangText("in", "TatapanSuper");
			by.setGroupType(sysGroup.getType());

			// 傲慢
			Emotion am = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1024, file 1024_stand_am, index 23; group id sys is again read from the group
			// rather than typed in.
			am.setId("1024");
			am.setFileName("1024_stand_am");
			am.setGroupID(sysGroup.getId());
			am.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1024", am);
			am.setExt(sysGroup.getExt());
			am.setThumbExt("png");
			sysEmotionList.add(am);
			am.putLangText("en", "arrogance");
			am.putLangText("zh_CN", "傲慢");
			am.putLangText("zh_TW", "傲慢");
			am.putLangText("in", "Arogan");
			am.setGroupType(sysGroup.getType());

			// 饥饿2
			Emotion jie = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1025, file 1025_stand_jie, array index 24. The suffix is three letters, showing
			// once more that suffix width varies.
			jie.setId("1025");
			jie.setFileName("1025_stand_jie");
			jie.setGroupID(sysGroup.getId());
			jie.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1025", jie);
			jie.setExt(sysGroup.getExt());
			jie.setThumbExt("png");
			sysEmotionList.add(jie);
			jie.putLangText("en", "hunger");
			jie.putLangText("zh_CN", "饥饿2");
			jie.putLangText("zh_TW", "饑餓2");
			jie.putLangText("in", "Lapar");
			jie.setGroupType(sysGroup.getType());

			// 困
			Emotion kun = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1026, file 1026_stand_kun. Its en text sleepy recurs on an emoji entry. Texts are
			// not unique within or across groups, so look entries up by id, never by text.
			kun.setId("1026");
			kun.setFileName("1026_stand_kun");
			kun.setGroupID(sysGroup.getId());
			kun.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1026", kun);
			kun.setExt(sysGroup.getExt());
			kun.setThumbExt("png");
			sysEmotionList.add(kun);
			kun.putLangText("en", "sleepy");
			kun.putLangText("zh_CN", "困");
			kun.putLangText("zh_TW", "困");
			kun.putLangText("in", "Mengantuk");
			kun.setGroupType(sysGroup.getType());

			// 惊恐1
			Emotion jk = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1027, file 1027_stand_jk, index 26. Its en text terrified appears again among the
			// emoji entries.
			jk.setId("1027");
			jk.setFileName("1027_stand_jk");
			jk.setGroupID(sysGroup.getId());
			jk.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1027", jk);
			jk.setExt(sysGroup.getExt());
			jk.setThumbExt("png");
			sysEmotionList.add(jk);
			jk.putLangText("en", "terrified");
			jk.putLangText("zh_CN", "惊恐1");
			jk.putLangText("zh_TW", "驚恐1");
			jk.putLangText("in", "Ketakutan");
			jk.setGroupType(sysGroup.getType());

			// 流汗2
			Emotion lhan = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1028 with file 1028_stand_lh. The en text sweat2 contains a digit, so texts are
			// not limited to letters.
			lhan.setId("1028");
			lhan.setFileName("1028_stand_lh");
			lhan.setGroupID(sysGroup.getId());
			lhan.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1028", lhan);
			lhan.setExt(sysGroup.getExt());
			lhan.setThumbExt("png");
			sysEmotionList.add(lhan);
			lhan.putLangText("en", "sweat2");
			lhan.putLangText("zh_CN", "流汗2");
			lhan.putLangText("zh_TW", "流汗2");
			lhan.putLangText("in", "Berkeringat");
			lhan.setGroupType(sysGroup.getType());

			// 憨笑
			Emotion hunx = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1029, file 1029_stand_hunx, index 28. Traced: group id sys, dir smiley_default,
			// ext png from the group, thumb png, type 2.
			hunx.setId("1029");
			hunx.setFileName("1029_stand_hunx");
			hunx.setGroupID(sysGroup.getId());
			hunx.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1029", hunx);
			hunx.setExt(sysGroup.getExt());
			hunx.setThumbExt("png");
			sysEmotionList.add(hunx);
			hunx.putLangText("en", "SmileFatuously");
			hunx.putLangText("zh_CN", "憨笑");
			hunx.putLangText("zh_TW", "憨笑");
			hunx.putLangText("in", "SenyumBodoh");
			hunx.setGroupType(sysGroup.getType());

			// 大兵
			Emotion db = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1030, file 1030_stand_db. Its index is 29, since 29 entries are added before it.
			db.setId("1030");
			db.setFileName("1030_stand_db");
			db.setGroupID(sysGroup.getId());
			db.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1030", db);
			db.setExt(sysGroup.getExt());
			db.setThumbExt("png");
			sysEmotionList.add(db);
			db.putLangText("en", "CommonSoldier");
			db.putLangText("zh_CN", "大兵");
			db.putLangText("zh_TW", "大兵");
			db.putLangText("in", "Prajurit");
			db.setGroupType(sysGroup.getType());

			// 奋斗1
			Emotion fendou = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1031, file 1031_stand_fendou, a six-letter suffix. Nothing in this method limits
			// suffix length.
			fendou.setId("1031");
			fendou.setFileName("1031_stand_fendou");
			fendou.setGroupID(sysGroup.getId());
			fendou.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1031", fendou);
			fendou.setExt(sysGroup.getExt());
			fendou.setThumbExt("png");
			sysEmotionList.add(fendou);
			fendou.putLangText("en", "strive");
			fendou.putLangText("zh_CN", "奋斗1");
			fendou.putLangText("zh_TW", "奮鬥1");
			fendou.putLangText("in", "Berjuang");
			fendou.setGroupType(sysGroup.getType());

			// 咒骂
			Emotion zhm = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1032, file 1032_stand_zhm, index 31. The key passed to addEmotion equals this id,
			// as in every block.
			zhm.setId("1032");
			zhm.setFileName("1032_stand_zhm");
			zhm.setGroupID(sysGroup.getId());
			zhm.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1032", zhm);
			zhm.setExt(sysGroup.getExt());
			zhm.setThumbExt("png");
			sysEmotionList.add(zhm);
			zhm.putLangText("en", "curse");
			zhm.putLangText("zh_CN", "咒骂");
			zhm.putLangText("zh_TW", "咒罵");
			zhm.putLangText("in", "SumpahSerapah");
			zhm.setGroupType(sysGroup.getType());

			// 疑问2
			Emotion yw = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1033 pairs with file 1033_stand_yiw. The suffix and the local name differ, which
			// again shows that only the strings matter.
			yw.setId("1033");
			yw.setFileName("1033_stand_yiw");
			yw.setGroupID(sysGroup.getId());
			yw.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1033", yw);
			yw.setExt(sysGroup.getExt());
			yw.setThumbExt("png");
			sysEmotionList.add(yw);
			yw.putLangText("en", "query");
			yw.putLangText("zh_CN", "疑问2");
			yw.putLangText("zh_TW", "疑問2");
			yw.putLangText("in", "Pertanyaan");
			yw.setGroupType(sysGroup.getType());

			// 嘘
			Emotion xu = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1034, file 1034_stand_xu. Its en and in texts are the same word, which is allowed
			// since each key holds its own value.
			xu.setId("1034");
			xu.setFileName("1034_stand_xu");
			xu.setGroupID(sysGroup.getId());
			xu.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1034", xu);
			xu.setExt(sysGroup.getExt());
			xu.setThumbExt("png");
			sysEmotionList.add(xu);
			xu.putLangText("en", "hush");
			xu.putLangText("zh_CN", "嘘");
			xu.putLangText("zh_TW", "嘘");
			xu.putLangText("in", "hush");
			xu.setGroupType(sysGroup.getType());

			// 晕3
			Emotion yun = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1035, file 1035_stand_yun, index 34. Its zh_TW text differs from zh_CN by one
			// character.
			yun.setId("1035");
			yun.setFileName("1035_stand_yun");
			yun.setGroupID(sysGroup.getId());
			yun.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1035", yun);
			yun.setExt(sysGroup.getExt());
			yun.setThumbExt("png");
			sysEmotionList.add(yun);
			yun.putLangText("en", "giddy");
			yun.putLangText("zh_CN", "晕3");
			yun.putLangText("zh_TW", "暈3");
			yun.putLangText("in", "Pusing");
			yun.setGroupType(sysGroup.getType());

			// 折磨1
			Emotion zhem = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1036, file 1036_stand_zhem, index 35. Ext comes from the group and thumb ext from
			// a literal, both png.
			zhem.setId("1036");
			zhem.setFileName("1036_stand_zhem");
			zhem.setGroupID(sysGroup.getId());
			zhem.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1036", zhem);
			zhem.setExt(sysGroup.getExt());
			zhem.setThumbExt("png");
			sysEmotionList.add(zhem);
			zhem.putLangText("en", "torment");
			zhem.putLangText("zh_CN", "折磨1");
			zhem.putLangText("zh_TW", "折磨1");
			zhem.putLangText("in", "Siksaan");
			zhem.setGroupType(sysGroup.getType());

			// 衰1
			Emotion shuai = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1037, file 1037_stand_shuai, index 36 in the system array.
			shuai.setId("1037");
			shuai.setFileName("1037_stand_shuai");
			shuai.setGroupID(sysGroup.getId());
			shuai.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1037", shuai);
			shuai.setExt(sysGroup.getExt());
			shuai.setThumbExt("png");
			sysEmotionList.add(shuai);
			shuai.putLangText("en", "OutOfLuck");
			shuai.putLangText("zh_CN", "衰1");
			shuai.putLangText("zh_TW", "衰1");
			shuai.putLangText("in", "TidakBeruntung");
			shuai.setGroupType(sysGroup.getType());

			// 骷髅
			Emotion kl = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1038, file 1038_stand_kl. Its en text HumanSkeleton is reused by an emoji entry
			// whose group id is e and type 4, so the two never collide: each group keys only its
			// own entries.
			kl.setId("1038");
			kl.setFileName("1038_stand_kl");
			kl.setGroupID(sysGroup.getId());
			kl.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1038", kl);
			kl.setExt(sysGroup.getExt());
			kl.setThumbExt("png");
			sysEmotionList.add(kl);
			kl.putLangText("en", "HumanSkeleton");
			kl.putLangText("zh_CN", "骷髅");
			kl.putLangText("zh_TW", "骷髏");
			kl.putLangText("in", "Tengkorak");
			kl.setGroupType(sysGroup.getType());

			// 敲
			Emotion qiao = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1039, file 1039_stand_qiao, index 38. Zh_CN and zh_TW hold the same single
			// character here.
			qiao.setId("1039");
			qiao.setFileName("1039_stand_qiao");
			qiao.setGroupID(sysGroup.getId());
			qiao.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1039", qiao);
			qiao.setExt(sysGroup.getExt());
			qiao.setThumbExt("png");
			sysEmotionList.add(qiao);
			qiao.putLangText("en", "knock");
			qiao.putLangText("zh_CN", "敲");
			qiao.putLangText("zh_TW", "敲");
			qiao.putLangText("in", "Ketuk");
			qiao.setGroupType(sysGroup.getType());

			// 再见
			Emotion zj = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1040, file 1040_stand_zj, the fortieth entry, so index 39.
			zj.setId("1040");
			zj.setFileName("1040_stand_zj");
			zj.setGroupID(sysGroup.getId());
			zj.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1040", zj);
			zj.setExt(sysGroup.getExt());
			zj.setThumbExt("png");
			sysEmotionList.add(zj);
			zj.putLangText("en", "GoodBye");
			zj.putLangText("zh_CN", "再见");
			zj.putLangText("zh_TW", "再見");
			zj.putLangText("in", "SampaiJumpa");
			zj.setGroupType(sysGroup.getType());

			// 出汗
			Emotion ch = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1041, file 1041_stand_ch. The en text sweat here and sweat2 on 1028 are different
			// strings, so matching on en text would not treat them as one.
			ch.setId("1041");
			ch.setFileName("1041_stand_ch");
			ch.setGroupID(sysGroup.getId());
			ch.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1041", ch);
			ch.setExt(sysGroup.getExt());
			ch.setThumbExt("png");
			sysEmotionList.add(ch);
			ch.putLangText("en", "sweat");
			ch.putLangText("zh_CN", "出汗");
			ch.putLangText("zh_TW", "出汗");
			ch.putLangText("in", "Keringat");
			ch.setGroupType(sysGroup.getType());

			// 抠鼻
			Emotion kb = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1042, file 1042_stand_kb, index 41. Its zh_TW text uses a different first
			// character from zh_CN.
			kb.setId("1042");
			kb.setFileName("1042_stand_kb");
			kb.setGroupID(sysGroup.getId());
			kb.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1042", kb);
			kb.setExt(sysGroup.getExt());
			kb.setThumbExt("png");
			sysEmotionList.add(kb);
			kb.putLangText("en", "PickNose");
			kb.putLangText("zh_CN", "抠鼻");
			kb.putLangText("zh_TW", "摳鼻");
			kb.putLangText("in", "ColekHdung");
			kb.setGroupType(sysGroup.getType());

			// 鼓掌1
			Emotion gz = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1043, file 1043_stand_gz, index 42. Its en text handclap is shared with an emoji
			// entry.
			gz.setId("1043");
			gz.setFileName("1043_stand_gz");
			gz.setGroupID(sysGroup.getId());
			gz.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1043", gz);
			gz.setExt(sysGroup.getExt());
			gz.setThumbExt("png");
			sysEmotionList.add(gz);
			gz.putLangText("en", "handclap");
			gz.putLangText("zh_CN", "鼓掌1");
			gz.putLangText("zh_TW", "鼓掌1");
			gz.putLangText("in", "TepukTangan");
			gz.setGroupType(sysGroup.getType());

			// 糗大了
			Emotion qd = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1044, file 1044_stand_qd. Its zh_CN and zh_TW texts are identical three-character
			// strings.
			qd.setId("1044");
			qd.setFileName("1044_stand_qd");
			qd.setGroupID(sysGroup.getId());
			qd.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1044", qd);
			qd.setExt(sysGroup.getExt());
			qd.setThumbExt("png");
			sysEmotionList.add(qd);
			qd.putLangText("en", "embarrassing");
			qd.putLangText("zh_CN", "糗大了");
			qd.putLangText("zh_TW", "糗大了");
			qd.putLangText("in", "Dipermalukan");
			qd.setGroupType(sysGroup.getType());

			// 坏笑1
			Emotion hx1 = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1045 with file 1045_stand_huaix. The local hx1 differs from hx because every
			// entry is declared in the same block, and Java forbids two locals with one name in a
			// single scope.
			hx1.setId("1045");
			hx1.setFileName("1045_stand_huaix");
			hx1.setGroupID(sysGroup.getId());
			hx1.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1045", hx1);
			hx1.setExt(sysGroup.getExt());
			hx1.setThumbExt("png");
			sysEmotionList.add(hx1);
			hx1.putLangText("en", "BadSmile");
			hx1.putLangText("zh_CN", "坏笑1");
			hx1.putLangText("zh_TW", "壞笑1");
			hx1.putLangText("in", "SenyumJahat");
			hx1.setGroupType(sysGroup.getType());

			// 左哼哼
			Emotion zhh = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1046, file 1046_stand_zhh, index 45. The zh texts of this entry and the next
			// differ only in their first character.
			zhh.setId("1046");
			zhh.setFileName("1046_stand_zhh");
			zhh.setGroupID(sysGroup.getId());
			zhh.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1046", zhh);
			zhh.setExt(sysGroup.getExt());
			zhh.setThumbExt("png");
			sysEmotionList.add(zhh);
			zhh.putLangText("en", "LeftHem");
			zhh.putLangText("zh_CN", "左哼哼");
			zhh.putLangText("zh_TW", "左哼哼");
			zhh.putLangText("in", "HemKanan");
			zhh.setGroupType(sysGroup.getType());

			// 右哼哼
			Emotion yhh = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1047, file 1047_stand_yhh. It is added right after 1046, so the pair sit at
			// adjacent indexes 45 and 46.
			yhh.setId("1047");
			yhh.setFileName("1047_stand_yhh");
			yhh.setGroupID(sysGroup.getId());
			yhh.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1047", yhh);
			yhh.setExt(sysGroup.getExt());
			yhh.setThumbExt("png");
			sysEmotionList.add(yhh);
			yhh.putLangText("en", "RightHem");
			yhh.putLangText("zh_CN", "右哼哼");
			yhh.putLangText("zh_TW", "右哼哼");
			yhh.putLangText("in", "HemKiri");
			yhh.setGroupType(sysGroup.getType());

			// 哈欠
			Emotion hq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1048, file 1048_stand_hq, index 47. Group type 2 is copied in as the last step.
			hq.setId("1048");
			hq.setFileName("1048_stand_hq");
			hq.setGroupID(sysGroup.getId());
			hq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1048", hq);
			hq.setExt(sysGroup.getExt());
			hq.setThumbExt("png");
			sysEmotionList.add(hq);
			hq.putLangText("en", "yawn");
			hq.putLangText("zh_CN", "哈欠");
			hq.putLangText("zh_TW", "哈欠");
			hq.putLangText("in", "Menguap");
			hq.setGroupType(sysGroup.getType());

			// 鄙视2
			Emotion bs = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1049, file 1049_stand_bs, index 48.
			bs.setId("1049");
			bs.setFileName("1049_stand_bs");
			bs.setGroupID(sysGroup.getId());
			bs.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1049", bs);
			bs.setExt(sysGroup.getExt());
			bs.setThumbExt("png");
			sysEmotionList.add(bs);
			bs.putLangText("en", "contempt");
			bs.putLangText("zh_CN", "鄙视2");
			bs.putLangText("zh_TW", "鄙視2");
			bs.putLangText("in", "Penghinaan");
			bs.setGroupType(sysGroup.getType());

			// 委屈1
			Emotion wq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1050, file 1050_stand_wq, index 49. It is roughly halfway through the system ids,
			// with 1051 to 1105 still to follow.
			wq.setId("1050");
			wq.setFileName("1050_stand_wq");
			wq.setGroupID(sysGroup.getId());
			wq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1050", wq);
			wq.setExt(sysGroup.getExt());
			wq.setThumbExt("png");
			sysEmotionList.add(wq);
			wq.putLangText("en", "FeelWronged");
			wq.putLangText("zh_CN", "委屈1");
			wq.putLangText("zh_TW", "委屈1");
			wq.putLangText("in", "MerasaDisalahkan");
			wq.setGroupType(sysGroup.getType());

			// 快哭了
			Emotion kk = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1051, file 1051_stand_kk, index 50. Its zh_CN and zh_TW texts are identical.
			kk.setId("1051");
			kk.setFileName("1051_stand_kk");
			kk.setGroupID(sysGroup.getId());
			kk.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1051", kk);
			kk.setExt(sysGroup.getExt());
			kk.setThumbExt("png");
			sysEmotionList.add(kk);
			kk.putLangText("en", "FastCry");
			kk.putLangText("zh_CN", "快哭了");
			kk.putLangText("zh_TW", "快哭了");
			kk.putLangText("in", "Menangis");
			kk.setGroupType(sysGroup.getType());

			// 阴险
			Emotion yx = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1052, file 1052_stand_yx, index 51. The group dir is once more the literal
			// smiley_default.
			yx.setId("1052");
			yx.setFileName("1052_stand_yx");
			yx.setGroupID(sysGroup.getId());
			yx.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1052", yx);
			yx.setExt(sysGroup.getExt());
			yx.setThumbExt("png");
			sysEmotionList.add(yx);
			yx.putLangText("en", "FastCry");
			yx.putLangText("zh_CN", "阴险");
			yx.putLangText("zh_TW", "陰險");
			yx.putLangText("in", "Menangis");
			yx.setGroupType(sysGroup.getType());

			// 亲亲
			Emotion qq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1053, file 1053_stand_qq. Its en text kiss is also used by 1103 in this same
			// group, so two system entries share an en text.
			qq.setId("1053");
			qq.setFileName("1053_stand_qq");
			qq.setGroupID(sysGroup.getId());
			qq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1053", qq);
			qq.setExt(sysGroup.getExt());
			qq.setThumbExt("png");
			sysEmotionList.add(qq);
			qq.putLangText("en", "kiss");
			qq.putLangText("zh_CN", "亲亲");
			qq.putLangText("zh_TW", "親親");
			qq.putLangText("in", "cium");
			qq.setGroupType(sysGroup.getType());

			// 吓
			Emotion xia = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1054, file 1054_stand_xia, index 53. Its zh_CN and zh_TW texts are different
			// single characters.
			xia.setId("1054");
			xia.setFileName("1054_stand_xia");
			xia.setGroupID(sysGroup.getId());
			xia.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1054", xia);
			xia.setExt(sysGroup.getExt());
			xia.setThumbExt("png");
			sysEmotionList.add(xia);
			xia.putLangText("en", "scare");
			xia.putLangText("zh_CN", "吓");
			xia.putLangText("zh_TW", "嚇");
			xia.putLangText("in", "Takut");
			xia.setGroupType(sysGroup.getType());

			// 可怜2
			Emotion kel = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1055, file 1055_stand_kel, index 54.
			kel.setId("1055");
			kel.setFileName("1055_stand_kel");
			kel.setGroupID(sysGroup.getId());
			kel.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1055", kel);
			kel.setExt(sysGroup.getExt());
			kel.setThumbExt("png");
			sysEmotionList.add(kel);
			kel.putLangText("en", "pitiful");
			kel.putLangText("zh_CN", "可怜2");
			kel.putLangText("zh_TW", "可憐2");
			kel.putLangText("in", "Kasihan");
			kel.setGroupType(sysGroup.getType());

			// 菜刀
			Emotion cd = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1056, file 1056_stand_cd, index 55. Its en and in texts are both camel-case
			// compounds with no spaces.
			cd.setId("1056");
			cd.setFileName("1056_stand_cd");
			cd.setGroupID(sysGroup.getId());
			cd.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1056", cd);
			cd.setExt(sysGroup.getExt());
			cd.setThumbExt("png");
			sysEmotionList.add(cd);
			cd.putLangText("en", "KitchenKnife");
			cd.putLangText("zh_CN", "菜刀");
			cd.putLangText("zh_TW", "菜刀");
			cd.putLangText("in", "PisauDapur");
			cd.setGroupType(sysGroup.getType());

			// 西瓜
			Emotion xig = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1057, file 1057_stand_xig, index 56. Its en text watermelon also appears on an
			// emoji entry.
			xig.setId("1057");
			xig.setFileName("1057_stand_xig");
			xig.setGroupID(sysGroup.getId());
			xig.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1057", xig);
			xig.setExt(sysGroup.getExt());
			xig.setThumbExt("png");
			sysEmotionList.add(xig);
			xig.putLangText("en", "watermelon");
			xig.putLangText("zh_CN", "西瓜");
			xig.putLangText("zh_TW", "西瓜");
			xig.putLangText("in", "Semangka");
			xig.setGroupType(sysGroup.getType());

			// 啤酒
			Emotion pj = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1058, file 1058_stand_pj, index 57. Its en text beer is shared with an emoji
			// entry.
			pj.setId("1058");
			pj.setFileName("1058_stand_pj");
			pj.setGroupID(sysGroup.getId());
			pj.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1058", pj);
			pj.setExt(sysGroup.getExt());
			pj.setThumbExt("png");
			sysEmotionList.add(pj);
			pj.putLangText("en", "beer");
			pj.putLangText("zh_CN", "啤酒");
			pj.putLangText("zh_TW", "啤酒");
			pj.putLangText("in", "bir");
			pj.setGroupType(sysGroup.getType());

			// 篮球
			Emotion lq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1059, file 1059_stand_lq, index 58. Its en text basketball recurs among the
			// emoji.
			lq.setId("1059");
			lq.setFileName("1059_stand_lq");
			lq.setGroupID(sysGroup.getId());
			lq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1059", lq);
			lq.setExt(sysGroup.getExt());
			lq.setThumbExt("png");
			sysEmotionList.add(lq);
			lq.putLangText("en", "basketball");
			lq.putLangText("zh_CN", "篮球");
			lq.putLangText("zh_TW", "籃球");
			lq.putLangText("in", "BolaBAsket");
			lq.setGroupType(sysGroup.getType());

			// 乒乓
			Emotion pp = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1060, file 1060_stand_pp. Its en and in texts contain a hyphen, so texts may hold
			// punctuation.
			pp.setId("1060");
			pp.setFileName("1060_stand_pp");
			pp.setGroupID(sysGroup.getId());
			pp.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1060", pp);
			pp.setExt(sysGroup.getExt());
			pp.setThumbExt("png");
			sysEmotionList.add(pp);
			pp.putLangText("en", "ping-pong");
			pp.putLangText("zh_CN", "乒乓");
			pp.putLangText("zh_TW", "乒乓");
			pp.putLangText("in", "ping-pong");
			pp.setGroupType(sysGroup.getType());

			// 咖啡
			Emotion kf = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1061, file 1061_stand_kf, index 60. Its en text coffee is shared with an emoji
			// entry.
			kf.setId("1061");
			kf.setFileName("1061_stand_kf");
			kf.setGroupID(sysGroup.getId());
			kf.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1061", kf);
			kf.setExt(sysGroup.getExt());
			kf.setThumbExt("png");
			sysEmotionList.add(kf);
			kf.putLangText("en", "coffee");
			kf.putLangText("zh_CN", "咖啡");
			kf.putLangText("zh_TW", "咖啡");
			kf.putLangText("in", "Kopi");
			kf.setGroupType(sysGroup.getType());

			// 饭
			Emotion fan = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1062, file 1062_stand_fan, index 61. Traced: sys, smiley_default, png, png, type
			// 2.
			fan.setId("1062");
			fan.setFileName("1062_stand_fan");
			fan.setGroupID(sysGroup.getId());
			fan.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1062", fan);
			fan.setExt(sysGroup.getExt());
			fan.setThumbExt("png");
			sysEmotionList.add(fan);
			fan.putLangText("en", "meal");
			fan.putLangText("zh_CN", "饭");
			fan.putLangText("zh_TW", "飯");
			fan.putLangText("in", "Makanan");
			fan.setGroupType(sysGroup.getType());

			// 猪头
			Emotion zt = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1063, file 1063_stand_zt. The en text contains an apostrophe, so code that embeds
			// texts in quoted strings has to escape it.
			zt.setId("1063");
			zt.setFileName("1063_stand_zt");
			zt.setGroupID(sysGroup.getId());
			zt.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1063", zt);
			zt.setExt(sysGroup.getExt());
			zt.setThumbExt("png");
			sysEmotionList.add(zt);
			zt.putLangText("en", "Pig'sHead");
			zt.putLangText("zh_CN", "猪头");
			zt.putLangText("zh_TW", "豬頭");
			zt.putLangText("in", "KepalaBabi");
			zt.setGroupType(sysGroup.getType());

			// 玫瑰
			Emotion mg = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1064, file 1064_stand_mg, index 63.
			mg.setId("1064");
			mg.setFileName("1064_stand_mg");
			mg.setGroupID(sysGroup.getId());
			mg.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1064", mg);
			mg.setExt(sysGroup.getExt());
			mg.setThumbExt("png");
			sysEmotionList.add(mg);
			mg.putLangText("en", "rose");
			mg.putLangText("zh_CN", "玫瑰");
			mg.putLangText("zh_TW", "玫瑰");
			mg.putLangText("in", "Mawar");
			mg.setGroupType(sysGroup.getType());

			// 凋谢
			Emotion dx = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1065, file 1065_stand_dx, index 64. Its en and in texts are the same string.
			dx.setId("1065");
			dx.setFileName("1065_stand_dx");
			dx.setGroupID(sysGroup.getId());
			dx.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1065", dx);
			dx.setExt(sysGroup.getExt());
			dx.setThumbExt("png");
			sysEmotionList.add(dx);
			dx.putLangText("en", "WitherAway");
			dx.putLangText("zh_CN", "凋谢");
			dx.putLangText("zh_TW", "雕謝");
			dx.putLangText("in", "WitherAway");
			dx.setGroupType(sysGroup.getType());

			// 示爱
			Emotion sa = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1066, file 1066_stand_sa, index 65. Traced: group id sys, ext and thumb ext png,
			// type 2.
			sa.setId("1066");
			sa.setFileName("1066_stand_sa");
			sa.setGroupID(sysGroup.getId());
			sa.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1066", sa);
			sa.setExt(sysGroup.getExt());
			sa.setThumbExt("png");
			sysEmotionList.add(sa);
			sa.putLangText("en", "CourtshipDisplay");
			sa.putLangText("zh_CN", "示爱");
			sa.putLangText("zh_TW", "示愛");
			sa.putLangText("in", "PamerPacaran");
			sa.setGroupType(sysGroup.getType());

			// 爱心
			Emotion xin = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1067, file 1067_stand_xin, index 66.
			xin.setId("1067");
			xin.setFileName("1067_stand_xin");
			xin.setGroupID(sysGroup.getId());
			xin.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1067", xin);
			xin.setExt(sysGroup.getExt());
			xin.setThumbExt("png");
			sysEmotionList.add(xin);
			xin.putLangText("en", "LovingHeart");
			xin.putLangText("zh_CN", "爱心");
			xin.putLangText("zh_TW", "愛心");
			xin.putLangText("in", "Hati");
			xin.setGroupType(sysGroup.getType());

			// 心碎
			Emotion xs = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1068, file 1068_stand_xs, index 67. Its en text heart-broken is shared with an
			// emoji entry.
			xs.setId("1068");
			xs.setFileName("1068_stand_xs");
			xs.setGroupID(sysGroup.getId());
			xs.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1068", xs);
			xs.setExt(sysGroup.getExt());
			xs.setThumbExt("png");
			sysEmotionList.add(xs);
			xs.putLangText("en", "heart-broken");
			xs.putLangText("zh_CN", "心碎");
			xs.putLangText("zh_TW", "心碎");
			xs.putLangText("in", "PatahHati");
			xs.setGroupType(sysGroup.getType());

			// 蛋糕
			Emotion dg = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1069, file 1069_stand_dg, index 68. Its en text cake also appears among the
			// emoji.
			dg.setId("1069");
			dg.setFileName("1069_stand_dg");
			dg.setGroupID(sysGroup.getId());
			dg.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1069", dg);
			dg.setExt(sysGroup.getExt());
			dg.setThumbExt("png");
			sysEmotionList.add(dg);
			dg.putLangText("en", "cake");
			dg.putLangText("zh_CN", "蛋糕");
			dg.putLangText("zh_TW", "蛋糕");
			dg.putLangText("in", "Kue");
			dg.setGroupType(sysGroup.getType());

			// 闪电
			Emotion shd = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1070, file 1070_stand_shd, index 69. Its en text lightning is shared with an
			// emoji entry.
			shd.setId("1070");
			shd.setFileName("1070_stand_shd");
			shd.setGroupID(sysGroup.getId());
			shd.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1070", shd);
			shd.setExt(sysGroup.getExt());
			shd.setThumbExt("png");
			sysEmotionList.add(shd);
			shd.putLangText("en", "lightning");
			shd.putLangText("zh_CN", "闪电");
			shd.putLangText("zh_TW", "閃電");
			shd.putLangText("in", "Petir");
			shd.setGroupType(sysGroup.getType());

			// 炸弹
			Emotion zhd = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1071, file 1071_stand_zhd. Its in text contains a space, unlike most texts, so
			// texts may not be assumed free of whitespace.
			zhd.setId("1071");
			zhd.setFileName("1071_stand_zhd");
			zhd.setGroupID(sysGroup.getId());
			zhd.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1071", zhd);
			zhd.setExt(sysGroup.getExt());
			zhd.setThumbExt("png");
			sysEmotionList.add(zhd);
			zhd.putLangText("en", "bombshell");
			zhd.putLangText("zh_CN", "炸弹");
			zhd.putLangText("zh_TW", "炸彈");
			zhd.putLangText("in", "Bom Waktu");
			zhd.setGroupType(sysGroup.getType());

			// 刀
			Emotion dao = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1072, file 1072_stand_dao, index 71.
			dao.setId("1072");
			dao.setFileName("1072_stand_dao");
			dao.setGroupID(sysGroup.getId());
			dao.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1072", dao);
			dao.setExt(sysGroup.getExt());
			dao.setThumbExt("png");
			sysEmotionList.add(dao);
			dao.putLangText("en", "knife");
			dao.putLangText("zh_CN", "刀");
			dao.putLangText("zh_TW", "刀");
			dao.putLangText("in", "Pisau");
			dao.setGroupType(sysGroup.getType());

			// 足球
			Emotion zq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1073, file 1073_stand_zq, index 72. Its en text football recurs among the emoji.
			zq.setId("1073");
			zq.setFileName("1073_stand_zq");
			zq.setGroupID(sysGroup.getId());
			zq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1073", zq);
			zq.setExt(sysGroup.getExt());
			zq.setThumbExt("png");
			sysEmotionList.add(zq);
			zq.putLangText("en", "football");
			zq.putLangText("zh_CN", "足球");
			zq.putLangText("zh_TW", "足球");
			zq.putLangText("in", "Bola");
			zq.setGroupType(sysGroup.getType());

			// 瓢虫
			Emotion pch = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1074, file 1074_stand_pch, index 73.
			pch.setId("1074");
			pch.setFileName("1074_stand_pch");
			pch.setGroupID(sysGroup.getId());
			pch.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1074", pch);
			pch.setExt(sysGroup.getExt());
			pch.setThumbExt("png");
			sysEmotionList.add(pch);
			pch.putLangText("en", "ladybird");
			pch.putLangText("zh_CN", "瓢虫");
			pch.putLangText("zh_TW", "瓢蟲");
			pch.putLangText("in", "Kumbang");
			pch.setGroupType(sysGroup.getType());

			// 便便
			Emotion bb = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1075, file 1075_stand_bb, index 74. Its zh_CN and zh_TW texts are identical.
			bb.setId("1075");
			bb.setFileName("1075_stand_bb");
			bb.setGroupID(sysGroup.getId());
			bb.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1075", bb);
			bb.setExt(sysGroup.getExt());
			bb.setThumbExt("png");
			sysEmotionList.add(bb);
			bb.putLangText("en", "potbellied");
			bb.putLangText("zh_CN", "便便");
			bb.putLangText("zh_TW", "便便");
			bb.putLangText("in", "PerutPot");
			bb.setGroupType(sysGroup.getType());

			// 月亮
			Emotion yl = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1076, file 1076_stand_yl, index 75. Its en text moon is shared with an emoji
			// entry.
			yl.setId("1076");
			yl.setFileName("1076_stand_yl");
			yl.setGroupID(sysGroup.getId());
			yl.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1076", yl);
			yl.setExt(sysGroup.getExt());
			yl.setThumbExt("png");
			sysEmotionList.add(yl);
			yl.putLangText("en", "moon");
			yl.putLangText("zh_CN", "月亮");
			yl.putLangText("zh_TW", "月亮");
			yl.putLangText("in", "Bulan");
			yl.setGroupType(sysGroup.getType());

			// 太阳
			Emotion ty = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1077, file 1077_stand_ty, index 76. Its en text sun is shared with an emoji
			// entry.
			ty.setId("1077");
			ty.setFileName("1077_stand_ty");
			ty.setGroupID(sysGroup.getId());
			ty.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1077", ty);
			ty.setExt(sysGroup.getExt());
			ty.setThumbExt("png");
			sysEmotionList.add(ty);
			ty.putLangText("en", "sun");
			ty.putLangText("zh_CN", "太阳");
			ty.putLangText("zh_TW", "太陽");
			ty.putLangText("in", "Matahari");
			ty.setGroupType(sysGroup.getType());

			// 礼物
			Emotion lw = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1078, file 1078_stand_lw, index 77. Its en text gift is shared with an emoji
			// entry.
			lw.setId("1078");
			lw.setFileName("1078_stand_lw");
			lw.setGroupID(sysGroup.getId());
			lw.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1078", lw);
			lw.setExt(sysGroup.getExt());
			lw.setThumbExt("png");
			sysEmotionList.add(lw);
			lw.putLangText("en", "gift");
			lw.putLangText("zh_CN", "礼物");
			lw.putLangText("zh_TW", "禮物");
			lw.putLangText("in", "Hadiah");
			lw.setGroupType(sysGroup.getType());

			// 拥抱
			Emotion yb = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1079, file 1079_stand_yb, index 78.
			yb.setId("1079");
			yb.setFileName("1079_stand_yb");
			yb.setGroupID(sysGroup.getId());
			yb.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1079", yb);
			yb.setExt(sysGroup.getExt());
			yb.setThumbExt("png");
			sysEmotionList.add(yb);
			yb.putLangText("en", "hug");
			yb.putLangText("zh_CN", "拥抱");
			yb.putLangText("zh_TW", "擁抱");
			yb.putLangText("in", "Peluk");
			yb.setGroupType(sysGroup.getType());

			// 强
			Emotion qiang = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1080, file 1080_stand_qiang, index 79. The suffix here is five letters.
			qiang.setId("1080");
			qiang.setFileName("1080_stand_qiang");
			qiang.setGroupID(sysGroup.getId());
			qiang.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1080", qiang);
			qiang.setExt(sysGroup.getExt());
			qiang.setThumbExt("png");
			sysEmotionList.add(qiang);
			qiang.putLangText("en", "strong");
			qiang.putLangText("zh_CN", "强");
			qiang.putLangText("zh_TW", "強");
			qiang.putLangText("in", "Kuat");
			qiang.setGroupType(sysGroup.getType());

			// 弱
			Emotion ruo = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1081, file 1081_stand_ruo, index 80. Its zh texts are the same single character.
			ruo.setId("1081");
			ruo.setFileName("1081_stand_ruo");
			ruo.setGroupID(sysGroup.getId());
			ruo.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1081", ruo);
			ruo.setExt(sysGroup.getExt());
			ruo.setThumbExt("png");
			sysEmotionList.add(ruo);
			ruo.putLangText("en", "weak");
			ruo.putLangText("zh_CN", "弱");
			ruo.putLangText("zh_TW", "弱");
			ruo.putLangText("in", "Lemah");
			ruo.setGroupType(sysGroup.getType());

			// 握手
			Emotion ws = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1082, file 1082_stand_ws, index 81.
			ws.setId("1082");
			ws.setFileName("1082_stand_ws");
			ws.setGroupID(sysGroup.getId());
			ws.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1082", ws);
			ws.setExt(sysGroup.getExt());
			ws.setThumbExt("png");
			sysEmotionList.add(ws);
			ws.putLangText("en", "handshake");
			ws.putLangText("zh_CN", "握手");
			ws.putLangText("zh_TW", "握手");
			ws.putLangText("in", "Salaman");
			ws.setGroupType(sysGroup.getType());

			// 胜利
			Emotion shl = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1083, file 1083_stand_shl, index 82.
			shl.setId("1083");
			shl.setFileName("1083_stand_shl");
			shl.setGroupID(sysGroup.getId());
			shl.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1083", shl);
			shl.setExt(sysGroup.getExt());
			shl.setThumbExt("png");
			sysEmotionList.add(shl);
			shl.putLangText("en", "victory");
			shl.putLangText("zh_CN", "胜利");
			shl.putLangText("zh_TW", "勝利");
			shl.putLangText("in", "Menang");
			shl.setGroupType(sysGroup.getType());

			// 抱拳
			Emotion bq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1084, file 1084_stand_bq, index 83. Its zh_CN and zh_TW texts are identical.
			bq.setId("1084");
			bq.setFileName("1084_stand_bq");
			bq.setGroupID(sysGroup.getId());
			bq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1084", bq);
			bq.setExt(sysGroup.getExt());
			bq.setThumbExt("png");
			sysEmotionList.add(bq);
			bq.putLangText("en", "fuels");
			bq.putLangText("zh_CN", "抱拳");
			bq.putLangText("zh_TW", "抱拳");
			bq.putLangText("in", "Bensin");
			bq.setGroupType(sysGroup.getType());

			// 勾引
			Emotion gy = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1085, file 1085_stand_gy, index 84.
			gy.setId("1085");
			gy.setFileName("1085_stand_gy");
			gy.setGroupID(sysGroup.getId());
			gy.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1085", gy);
			gy.setExt(sysGroup.getExt());
			gy.setThumbExt("png");
			sysEmotionList.add(gy);
			gy.putLangText("en", "seduce");
			gy.putLangText("zh_CN", "勾引");
			gy.putLangText("zh_TW", "勾引");
			gy.putLangText("in", "Goda");
			gy.setGroupType(sysGroup.getType());

			// 拳头
			Emotion qt = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1086, file 1086_stand_qt, index 85. Its en text fist is shared with an emoji
			// entry.
			qt.setId("1086");
			qt.setFileName("1086_stand_qt");
			qt.setGroupID(sysGroup.getId());
			qt.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1086", qt);
			qt.setExt(sysGroup.getExt());
			qt.setThumbExt("png");
			sysEmotionList.add(qt);
			qt.putLangText("en", "fist");
			qt.putLangText("zh_CN", "拳头");
			qt.putLangText("zh_TW", "拳頭");
			qt.putLangText("in", "Tinju");
			qt.setGroupType(sysGroup.getType());

			// 差劲
			Emotion cj = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1087, file 1087_stand_cj, index 86.
			cj.setId("1087");
			cj.setFileName("1087_stand_cj");
			cj.setGroupID(sysGroup.getId());
			cj.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1087", cj);
			cj.setExt(sysGroup.getExt());
			cj.setThumbExt("png");
			sysEmotionList.add(cj);
			cj.putLangText("en", "disappointing");
			cj.putLangText("zh_CN", "差劲");
			cj.putLangText("zh_TW", "差勁");
			cj.putLangText("in", "Kecewa");
			cj.setGroupType(sysGroup.getType());

			// 爱你
			Emotion aini = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1088, file 1088_stand_aini, index 87. Its zh_TW text differs from zh_CN in both
			// characters.
			aini.setId("1088");
			aini.setFileName("1088_stand_aini");
			aini.setGroupID(sysGroup.getId());
			aini.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1088", aini);
			aini.setExt(sysGroup.getExt());
			aini.setThumbExt("png");
			sysEmotionList.add(aini);
			aini.putLangText("en", "LoveYou");
			aini.putLangText("zh_CN", "爱你");
			aini.putLangText("zh_TW", "愛妳");
			aini.putLangText("in", "SayangKamu");
			aini.setGroupType(sysGroup.getType());

			// NO
			Emotion bu = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1089, file 1089_stand_bu. Its en, zh_CN and zh_TW texts are all the same ASCII
			// string, so the Chinese keys do not always hold Chinese text.
			bu.setId("1089");
			bu.setFileName("1089_stand_bu");
			bu.setGroupID(sysGroup.getId());
			bu.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1089", bu);
			bu.setExt(sysGroup.getExt());
			bu.setThumbExt("png");
			sysEmotionList.add(bu);
			bu.putLangText("en", "NO");
			bu.putLangText("zh_CN", "NO");
			bu.putLangText("zh_TW", "NO");
			bu.putLangText("in", "Tidak");
			bu.setGroupType(sysGroup.getType());

			// OK
			Emotion hd = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1090, file 1090_stand_hd. All four texts are the same two-letter ASCII string.
			hd.setId("1090");
			hd.setFileName("1090_stand_hd");
			hd.setGroupID(sysGroup.getId());
			hd.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1090", hd);
			hd.setExt(sysGroup.getExt());
			hd.setThumbExt("png");
			sysEmotionList.add(hd);
			hd.putLangText("en", "OK");
			hd.putLangText("zh_CN", "OK");
			hd.putLangText("zh_TW", "OK");
			hd.putLangText("in", "OK");
			hd.setGroupType(sysGroup.getType());

			// 爱情
			Emotion aiq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1091, file 1091_stand_aiq, index 90. Its en text love is shared with an emoji
			// entry.
			aiq.setId("1091");
			aiq.setFileName("1091_stand_aiq");
			aiq.setGroupID(sysGroup.getId());
			aiq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1091", aiq);
			aiq.setExt(sysGroup.getExt());
			aiq.setThumbExt("png");
			sysEmotionList.add(aiq);
			aiq.putLangText("en", "love");
			aiq.putLangText("zh_CN", "爱情");
			aiq.putLangText("zh_TW", "愛情");
			aiq.putLangText("in", "Sayang");
			aiq.setGroupType(sysGroup.getType());

			// 飞吻1
			Emotion fw = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1092, file 1092_stand_fw, index 91. Its en text ThrowSomeoneAKiss recurs among
			// the emoji.
			fw.setId("1092");
			fw.setFileName("1092_stand_fw");
			fw.setGroupID(sysGroup.getId());
			fw.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1092", fw);
			fw.setExt(sysGroup.getExt());
			fw.setThumbExt("png");
			sysEmotionList.add(fw);
			fw.putLangText("en", "ThrowSomeoneAKiss");
			fw.putLangText("zh_CN", "飞吻1");
			fw.putLangText("zh_TW", "飛吻1");
			fw.putLangText("in", "CiumJauh");
			fw.setGroupType(sysGroup.getType());

			// 跳跳
			Emotion tiao = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1093, file 1093_stand_tiao, index 92.
			tiao.setId("1093");
			tiao.setFileName("1093_stand_tiao");
			tiao.setGroupID(sysGroup.getId());
			tiao.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1093", tiao);
			tiao.setExt(sysGroup.getExt());
			tiao.setThumbExt("png");
			sysEmotionList.add(tiao);
			tiao.putLangText("en", "UpAndDown");
			tiao.putLangText("zh_CN", "跳跳");
			tiao.putLangText("zh_TW", "跳跳");
			tiao.putLangText("in", "AtasBawah");
			tiao.setGroupType(sysGroup.getType());

			// 发抖
			Emotion fad = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1094, file 1094_stand_fad. The local fad is distinct from fd (id 1004), as it
			// must be, since all locals share one scope.
			fad.setId("1094");
			fad.setFileName("1094_stand_fad");
			fad.setGroupID(sysGroup.getId());
			fad.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1094", fad);
			fad.setExt(sysGroup.getExt());
			fad.setThumbExt("png");
			sysEmotionList.add(fad);
			fad.putLangText("en", "tremble");
			fad.putLangText("zh_CN", "发抖");
			fad.putLangText("zh_TW", "發抖");
			fad.putLangText("in", "Gemetar");
			fad.setGroupType(sysGroup.getType());

			// 怄火
			Emotion oh = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1095, file 1095_stand_oh, index 94.
			oh.setId("1095");
			oh.setFileName("1095_stand_oh");
			oh.setGroupID(sysGroup.getId());
			oh.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1095", oh);
			oh.setExt(sysGroup.getExt());
			oh.setThumbExt("png");
			sysEmotionList.add(oh);
			oh.putLangText("en", "WasTheFire");
			oh.putLangText("zh_CN", "怄火");
			oh.putLangText("zh_TW", "慪火");
			oh.putLangText("in", "TadiBerapi");
			oh.setGroupType(sysGroup.getType());

			// 转圈
			Emotion zhq = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1096, file 1096_stand_zhq. Its in text contains a hyphen.
			zhq.setId("1096");
			zhq.setFileName("1096_stand_zhq");
			zhq.setGroupID(sysGroup.getId());
			zhq.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1096", zhq);
			zhq.setExt(sysGroup.getExt());
			zhq.setThumbExt("png");
			sysEmotionList.add(zhq);
			zhq.putLangText("en", "whirl");
			zhq.putLangText("zh_CN", "转圈");
			zhq.putLangText("zh_TW", "轉圈");
			zhq.putLangText("in", "Berputar-putar");
			zhq.setGroupType(sysGroup.getType());

			// 磕头
			Emotion kt = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1097, file 1097_stand_kt, index 96. Its en and in texts are the same word.
			kt.setId("1097");
			kt.setFileName("1097_stand_kt");
			kt.setGroupID(sysGroup.getId());
			kt.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1097", kt);
			kt.setExt(sysGroup.getExt());
			kt.setThumbExt("png");
			sysEmotionList.add(kt);
			kt.putLangText("en", "kowtow");
			kt.putLangText("zh_CN", "磕头");
			kt.putLangText("zh_TW", "磕頭");
			kt.putLangText("in", "kowtow");
			kt.setGroupType(sysGroup.getType());

			// 回头
			Emotion ht = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1098, file 1098_stand_ht, index 97.
			ht.setId("1098");
			ht.setFileName("1098_stand_ht");
			ht.setGroupID(sysGroup.getId());
			ht.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1098", ht);
			ht.setExt(sysGroup.getExt());
			ht.setThumbExt("png");
			sysEmotionList.add(ht);
			ht.putLangText("en", "WhipRound");
			ht.putLangText("zh_CN", "回头");
			ht.putLangText("zh_TW", "回頭");
			ht.putLangText("in", "KasihUang");
			ht.setGroupType(sysGroup.getType());

			// 跳绳
			Emotion tsh = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1099, file 1099_stand_tsh, index 98.
			tsh.setId("1099");
			tsh.setFileName("1099_stand_tsh");
			tsh.setGroupID(sysGroup.getId());
			tsh.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1099", tsh);
			tsh.setExt(sysGroup.getExt());
			tsh.setThumbExt("png");
			sysEmotionList.add(tsh);
			tsh.putLangText("en", "RopeSkipping");
			tsh.putLangText("zh_CN", "跳绳");
			tsh.putLangText("zh_TW", "跳繩");
			tsh.putLangText("in", "LompatTali");
			tsh.setGroupType(sysGroup.getType());

			// 挥手
			Emotion hsh = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1100, file 1100_stand_hsh. The id stays at four digits, and every system id has
			// four digits, from 1001 to 1105.
			hsh.setId("1100");
			hsh.setFileName("1100_stand_hsh");
			hsh.setGroupID(sysGroup.getId());
			hsh.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1100", hsh);
			hsh.setExt(sysGroup.getExt());
			hsh.setThumbExt("png");
			sysEmotionList.add(hsh);
			hsh.putLangText("en", "wave");
			hsh.putLangText("zh_CN", "挥手");
			hsh.putLangText("zh_TW", "揮手");
			hsh.putLangText("in", "Melambai");
			hsh.setGroupType(sysGroup.getType());

			// 激动3
			Emotion jd = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1101, file 1101_stand_jd, index 100.
			jd.setId("1101");
			jd.setFileName("1101_stand_jd");
			jd.setGroupID(sysGroup.getId());
			jd.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1101", jd);
			jd.setExt(sysGroup.getExt());
			jd.setThumbExt("png");
			sysEmotionList.add(jd);
			jd.putLangText("en", "excite");
			jd.putLangText("zh_CN", "激动3");
			jd.putLangText("zh_TW", "激動3");
			jd.putLangText("in", "Tertarik");
			jd.setGroupType(sysGroup.getType());

			// 街舞
			Emotion jw = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1102, file 1102_stand_jw, index 101. Its en and in texts are the same string.
			jw.setId("1102");
			jw.setFileName("1102_stand_jw");
			jw.setGroupID(sysGroup.getId());
			jw.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1102", jw);
			jw.setExt(sysGroup.getExt());
			jw.setThumbExt("png");
			sysEmotionList.add(jw);
			jw.putLangText("en", "StreetDancing");
			jw.putLangText("zh_CN", "街舞");
			jw.putLangText("zh_TW", "街舞");
			jw.putLangText("in", "StreetDancing");
			jw.setGroupType(sysGroup.getType());

			// 献吻
			Emotion xw = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1103, file 1103_stand_xw, index 102. Its en text kiss duplicates that of 1053 in
			// this group.
			xw.setId("1103");
			xw.setFileName("1103_stand_xw");
			xw.setGroupID(sysGroup.getId());
			xw.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1103", xw);
			xw.setExt(sysGroup.getExt());
			xw.setThumbExt("png");
			sysEmotionList.add(xw);
			xw.putLangText("en", "kiss");
			xw.putLangText("zh_CN", "献吻");
			xw.putLangText("zh_TW", "獻吻");
			xw.putLangText("in", "Cium");
			xw.setGroupType(sysGroup.getType());

			// 左太极
			Emotion zoutj = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1104, file 1104_stand_zoutj, index 103. The next entry mirrors it with suffix
			// youtj.
			zoutj.setId("1104");
			zoutj.setFileName("1104_stand_zoutj");
			zoutj.setGroupID(sysGroup.getId());
			zoutj.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1104", zoutj);
			zoutj.setExt(sysGroup.getExt());
			zoutj.setThumbExt("png");
			sysEmotionList.add(zoutj);
			zoutj.putLangText("en", "ZuoTaiJi");
			zoutj.putLangText("zh_CN", "左太极");
			zoutj.putLangText("zh_TW", "左太極");
			zoutj.putLangText("in", "ZuoTaiJi");
			zoutj.setGroupType(sysGroup.getType());

			// 右太极
			Emotion youtj = Emotion.create(fileStragedy, SysGroup.class);
			// Id 1105, file 1105_stand_youtj, the last system entry. Its array index is 104, so
			// the system array holds 105 entries. The code does not compute ids, so a new entry
			// must be given its id by hand.
			youtj.setId("1105");
			youtj.setFileName("1105_stand_youtj");
			youtj.setGroupID(sysGroup.getId());
			youtj.setGroupDirName("smiley_default");
			sysGroup.addEmotion("1105", youtj);
			youtj.setExt(sysGroup.getExt());
			youtj.setThumbExt("png");
			sysEmotionList.add(youtj);
			youtj.putLangText("en", "YouTaiJi");
			youtj.putLangText("zh_CN", "右太极");
			youtj.putLangText("zh_TW", "右太極");
			youtj.putLangText("in", "YouTaiJi");
			youtj.setGroupType(sysGroup.getType());

			// A presized array lets toArray fill it in list order, so each system entry's array
			// index equals its position among the blocks above. This has to run after the last
			// add, or later entries would be missing from the array.
			sysGroup.setEmotionArrays(sysEmotionList
					.toArray(new Emotion[sysEmotionList.size()]));

			// The system group is added first and is element 0 of the returned list.
			groupList.add(sysGroup);

			// The second group is built the same way as the system one and uses the same file
			// strategy.
			Group emojiGroup = new EmojiGroup(fileStragedy);
			// The name comes from the emotion_emoji resource and, like the system name, is read
			// only during this one build.
			emojiGroup.setGroupName(context.getString(R.string.emotion_emoji));
			// Id e is copied into every emoji entry through getId, so it has to be set before the
			// first entry below.
			emojiGroup.setId("e");
			// Both images use emoji_111_e415, which is also the file name of the first emoji
			// entry.
			emojiGroup.setNormalImg("emoji_111_e415");
			emojiGroup.setSelectedImg("emoji_111_e415");
			// Type 4 is copied into each emoji entry by setGroupType; with the system group's 2,
			// this keeps the two groups' entries apart.
			emojiGroup.setType(4);
			// Ext png flows to each emoji entry through getExt; the thumb ext is a separate
			// literal on each entry.
			emojiGroup.setExt("png");
			emojiGroup.setThumbExt("png");
			// Dir smiley_emoji is repeated literally in each entry's setGroupDirName, so renaming
			// it means editing every emoji entry.
			emojiGroup.setDirName("smiley_emoji");
			// Order 2 follows the system group's 1, and the result list also places this group
			// second.
			emojiGroup.setOrder(2);

			// Emoji entries are collected in block order. This order, not the ids, becomes the
			// order of the emoji array.
			ArrayList<Emotion> emojiEmotionList = new ArrayList<Emotion>();

			// Emoji entries take the same steps as system ones with different values. For this
			// first one: id 128516, file emoji_111_e415, group id e, dir smiley_emoji, ext png
			// from the group, thumb png, type 4. Unlike system entries, the id is not part of the
			// file name, so neither can be rebuilt from the other.
			Emotion e415 = Emotion.create(fileStragedy, EmojiGroup.class);
			// Emoji ids are decimal strings of four to six digits and are used as string keys. A
			// leading zero or a different digit count would make a different key.
			e415.setId("128516");
			// Emoji file names are emoji_, a three-digit number, an underscore and a short code.
			// The blocks run in rising order of that three-digit number, from 111 up to 835.
			e415.setFileName("emoji_111_e415");
			e415.setGroupID(emojiGroup.getId());
			e415.setGroupDirName("smiley_emoji");
			// The key and the id must match here, as in the system group.
			emojiGroup.addEmotion("128516", e415);
			e415.setExt(emojiGroup.getExt());
			e415.setThumbExt("png");
			emojiEmotionList.add(e415);
			e415.putLangText("en", "Happy");
			e415.putLangText("zh_CN", "e高兴");
			e415.putLangText("zh_TW", "e高興");
			e415.putLangText("in", "Senang");
			// Type 4 is read last, after the group's type was set above.
			e415.setGroupType(emojiGroup.getType());

			// Id 128515, file emoji_112_e057. As the second emoji entry, it has index 1 in the
			// emoji array.
			Emotion e057 = Emotion.create(fileStragedy, EmojiGroup.class);
			e057.setId("128515");
			e057.setFileName("emoji_112_e057");
			e057.setGroupID(emojiGroup.getId());
			e057.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128515", e057);
			e057.setExt(emojiGroup.getExt());
			e057.setThumbExt("png");
			emojiEmotionList.add(e057);
			e057.putLangText("en", "");
			e057.putLangText("zh_CN", "e笑脸");
			e057.putLangText("zh_TW", "e笑臉e笑臉");
			e057.putLangText("in", "MukaSenang");
			e057.setGroupType(emojiGroup.getType());

			// Id 128522, file emoji_113_e056, index 2. The ids are not in rising order (this one
			// follows 128515 and precedes 9786), which is harmless because lookup goes by key.
			Emotion e056 = Emotion.create(fileStragedy, EmojiGroup.class);
			e056.setId("128522");
			e056.setFileName("emoji_113_e056");
			e056.setGroupID(emojiGroup.getId());
			e056.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128522", e056);
			e056.setExt(emojiGroup.getExt());
			e056.setThumbExt("png");
			emojiEmotionList.add(e056);
			e056.putLangText("en", "Cute");
			e056.putLangText("zh_CN", "e可爱");
			e056.putLangText("zh_TW", "e可愛");
			e056.putLangText("in", "Imut");
			e056.setGroupType(emojiGroup.getType());

			// Id 9786 has only four digits, yet it sits among six-digit ids. String keys of
			// different lengths never clash as long as the strings differ.
			Emotion e414 = Emotion.create(fileStragedy, EmojiGroup.class);
			e414.setId("9786");
			e414.setFileName("emoji_114_e414");
			e414.setGroupID(emojiGroup.getId());
			e414.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9786", e414);
			e414.setExt(emojiGroup.getExt());
			e414.setThumbExt("png");
			emojiEmotionList.add(e414);
			e414.putLangText("en", "Shy");
			e414.putLangText("zh_CN", "e害羞");
			e414.putLangText("zh_TW", "e害羞");
			e414.putLangText("in", "Malu");
			e414.setGroupType(emojiGroup.getType());

			// Id 128521, file emoji_115_e405, index 4. The local name repeats the code at the end
			// of the file name but has no effect outside this method.
			Emotion e405 = Emotion.create(fileStragedy, EmojiGroup.class);
			e405.setId("128521");
			e405.setFileName("emoji_115_e405");
			e405.setGroupID(emojiGroup.getId());
			e405.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128521", e405);
			e405.setExt(emojiGroup.getExt());
			e405.setThumbExt("png");
			emojiEmotionList.add(e405);
			e405.putLangText("en", "Blink");
			e405.putLangText("zh_CN", "e眨眼");
			e405.putLangText("zh_TW", "e眨眼");
			e405.putLangText("in", "Kedip");
			e405.setGroupType(emojiGroup.getType());

			// Id 128525, file emoji_116_e106, index 5. Traced: group id e, dir smiley_emoji, png,
			// png, type 4.
			Emotion e106 = Emotion.create(fileStragedy, EmojiGroup.class);
			e106.setId("128525");
			e106.setFileName("emoji_116_e106");
			e106.setGroupID(emojiGroup.getId());
			e106.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128525", e106);
			e106.setExt(emojiGroup.getExt());
			e106.setThumbExt("png");
			emojiEmotionList.add(e106);
			e106.putLangText("en", "FickleInLove");
			e106.putLangText("zh_CN", "e花心");
			e106.putLangText("zh_TW", "e花心");
			e106.putLangText("in", "FickleInLove");
			e106.setGroupType(emojiGroup.getType());

			// Id 128536, file emoji_117_e418. Its en text ThrowSomeoneAKiss equals that of system
			// entry 1092, but group id e and type 4 keep the two separate.
			Emotion e418 = Emotion.create(fileStragedy, EmojiGroup.class);
			e418.setId("128536");
			e418.setFileName("emoji_117_e418");
			e418.setGroupID(emojiGroup.getId());
			e418.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128536", e418);
			e418.setExt(emojiGroup.getExt());
			e418.setThumbExt("png");
			emojiEmotionList.add(e418);
			e418.putLangText("en", "ThrowSomeoneAKiss");
			e418.putLangText("zh_CN", "e飞吻");
			e418.putLangText("zh_TW", "e飛吻");
			e418.putLangText("in", "LemparkanCiuman");
			e418.setGroupType(emojiGroup.getType());

			// Id 128538 with file emoji_121_e417. After 117 the three-digit part jumps to 121, so
			// the numbers rise but are not contiguous.
			Emotion e417 = Emotion.create(fileStragedy, EmojiGroup.class);
			e417.setId("128538");
			e417.setFileName("emoji_121_e417");
			e417.setGroupID(emojiGroup.getId());
			e417.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128538", e417);
			e417.setExt(emojiGroup.getExt());
			e417.setThumbExt("png");
			emojiEmotionList.add(e417);
			e417.putLangText("en", "Whistle");
			e417.putLangText("zh_CN", "e吹口哨");
			e417.putLangText("zh_TW", "e吹口哨");
			e417.putLangText("in", "Bersiul");
			e417.setGroupType(emojiGroup.getType());

			// Id 128563, file emoji_122_e40d, index 8. Ext png reaches it from the group's getExt.
			Emotion e40d = Emotion.create(fileStragedy, EmojiGroup.class);
			e40d.setId("128563");
			e40d.setFileName("emoji_122_e40d");
			e40d.setGroupID(emojiGroup.getId());
			e40d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128563", e40d);
			e40d.setExt(emojiGroup.getExt());
			e40d.setThumbExt("png");
			emojiEmotionList.add(e40d);
			e40d.putLangText("en", "glare");
			e40d.putLangText("zh_CN", "e瞪眼");
			e40d.putLangText("zh_TW", "e瞪眼");
			e40d.putLangText("in", "menatap");
			e40d.setGroupType(emojiGroup.getType());

			// Id 128524, file emoji_123_e40a, index 9. Here the zh texts are the Chinese word with
			// an e in front, as for every emoji entry.
			Emotion e40a = Emotion.create(fileStragedy, EmojiGroup.class);
			e40a.setId("128524");
			e40a.setFileName("emoji_123_e40a");
			e40a.setGroupID(emojiGroup.getId());
			e40a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128524", e40a);
			e40a.setExt(emojiGroup.getExt());
			e40a.setThumbExt("png");
			emojiEmotionList.add(e40a);
			e40a.putLangText("en", "satisfy");
			e40a.putLangText("zh_CN", "e满足");
			e40a.putLangText("zh_TW", "e滿足");
			e40a.putLangText("in", "puas");
			e40a.setGroupType(emojiGroup.getType());

			// Id 128513, file emoji_124_e404, index 10.
			Emotion e404 = Emotion.create(fileStragedy, EmojiGroup.class);
			e404.setId("128513");
			e404.setFileName("emoji_124_e404");
			e404.setGroupID(emojiGroup.getId());
			e404.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128513", e404);
			e404.setExt(emojiGroup.getExt());
			e404.setThumbExt("png");
			emojiEmotionList.add(e404);
			e404.putLangText("en", "risus");
			e404.putLangText("zh_CN", "e大笑");
			e404.putLangText("zh_TW", "e大笑");
			e404.putLangText("in", "ngakak");
			e404.setGroupType(emojiGroup.getType());

			// Id 128540, file emoji_125_e105, index 11. Its en text naughty matches the en text of
			// system entry 1013.
			Emotion e105 = Emotion.create(fileStragedy, EmojiGroup.class);
			e105.setId("128540");
			e105.setFileName("emoji_125_e105");
			e105.setGroupID(emojiGroup.getId());
			e105.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128540", e105);
			e105.setExt(emojiGroup.getExt());
			e105.setThumbExt("png");
			emojiEmotionList.add(e105);
			e105.putLangText("en", "naughty");
			e105.putLangText("zh_CN", "e调皮");
			e105.putLangText("zh_TW", "e調皮");
			e105.putLangText("in", "nakal");
			e105.setGroupType(emojiGroup.getType());

			// Id 128541, file emoji_126_e409. Its en and in texts hold the same camel-case string.
			Emotion e409 = Emotion.create(fileStragedy, EmojiGroup.class);
			e409.setId("128541");
			e409.setFileName("emoji_126_e409");
			e409.setGroupID(emojiGroup.getId());
			e409.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128541", e409);
			e409.setExt(emojiGroup.getExt());
			e409.setThumbExt("png");
			emojiEmotionList.add(e409);
			e409.putLangText("en", "StickingTongueOut");
			e409.putLangText("zh_CN", "e吐舌头");
			e409.putLangText("zh_TW", "e吐舌頭");
			e409.putLangText("in", "StickingTongueOut");
			e409.setGroupType(emojiGroup.getType());

			// Id 128530, file emoji_127_e40e, index 13, the last of the 12x file numbers.
			Emotion e40e = Emotion.create(fileStragedy, EmojiGroup.class);
			e40e.setId("128530");
			e40e.setFileName("emoji_127_e40e");
			e40e.setGroupID(emojiGroup.getId());
			e40e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128530", e40e);
			e40e.setExt(emojiGroup.getExt());
			e40e.setThumbExt("png");
			emojiEmotionList.add(e40e);
			e40e.putLangText("en", "tropia");
			e40e.putLangText("zh_CN", "e斜眼");
			e40e.putLangText("zh_TW", "e斜眼");
			e40e.putLangText("in", "tropia");
			e40e.setGroupType(emojiGroup.getType());

			// Id 128527, file emoji_131_e402, index 14.
			Emotion e402 = Emotion.create(fileStragedy, EmojiGroup.class);
			e402.setId("128527");
			e402.setFileName("emoji_131_e402");
			e402.setGroupID(emojiGroup.getId());
			e402.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128527", e402);
			e402.setExt(emojiGroup.getExt());
			e402.setThumbExt("png");
			emojiEmotionList.add(e402);
			e402.putLangText("en", "");
			e402.putLangText("zh_CN", "e得意");
			e402.putLangText("zh_TW", "e得意e得意");
			e402.putLangText("in", "proud");
			e402.setGroupType(emojiGroup.getType());

			// Id 128560, file emoji_132_e40f, index 15.
			Emotion e40f = Emotion.create(fileStragedy, EmojiGroup.class);
			e40f.setId("128560");
			e40f.setFileName("emoji_132_e40f");
			e40f.setGroupID(emojiGroup.getId());
			e40f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128560", e40f);
			e40f.setExt(emojiGroup.getExt());
			e40f.setThumbExt("png");
			emojiEmotionList.add(e40f);
			e40f.putLangText("en", "nervous");
			e40f.putLangText("zh_CN", "e紧张");
			e40f.putLangText("zh_TW", "e緊張");
			e40f.putLangText("in", "gugup");
			e40f.setGroupType(emojiGroup.getType());

			// Id 128557, file emoji_133_e411. Its en text cry is also the en text of system entry
			// 1010.
			Emotion e411 = Emotion.create(fileStragedy, EmojiGroup.class);
			e411.setId("128557");
			e411.setFileName("emoji_133_e411");
			e411.setGroupID(emojiGroup.getId());
			e411.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128557", e411);
			e411.setExt(emojiGroup.getExt());
			e411.setThumbExt("png");
			emojiEmotionList.add(e411);
			e411.putLangText("en", "cry");
			e411.putLangText("zh_CN", "e哭");
			e411.putLangText("zh_TW", "e哭");
			e411.putLangText("in", "menangis");
			e411.setGroupType(emojiGroup.getType());

			// Id 128514, file emoji_134_e412, index 17. The id is one below the 128515 used
			// earlier, yet the two sit far apart in the list.
			Emotion e412 = Emotion.create(fileStragedy, EmojiGroup.class);
			e412.setId("128514");
			e412.setFileName("emoji_134_e412");
			e412.setGroupID(emojiGroup.getId());
			e412.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128514", e412);
			e412.setExt(emojiGroup.getExt());
			e412.setThumbExt("png");
			emojiEmotionList.add(e412);
			e412.putLangText("en", "CryWithJoy");
			e412.putLangText("zh_CN", "e喜极而泣");
			e412.putLangText("zh_TW", "e喜極而泣");
			e412.putLangText("in", "TangisBahagia");
			e412.setGroupType(emojiGroup.getType());

			// Id 128561, file emoji_135_e107. Its en text terrified is shared with system entry
			// 1027.
			Emotion e107 = Emotion.create(fileStragedy, EmojiGroup.class);
			e107.setId("128561");
			e107.setFileName("emoji_135_e107");
			e107.setGroupID(emojiGroup.getId());
			e107.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128561", e107);
			e107.setExt(emojiGroup.getExt());
			e107.setThumbExt("png");
			emojiEmotionList.add(e107);
			e107.putLangText("en", "terrified");
			e107.putLangText("zh_CN", "e惊悚");
			e107.putLangText("zh_TW", "e驚悚");
			e107.putLangText("in", "ketakutan");
			e107.setGroupType(emojiGroup.getType());

			// Id 128534, file emoji_136_e407. Its en and in texts match those of system entry
			// 1019, yet the two are separate entries in separate groups.
			Emotion e407 = Emotion.create(fileStragedy, EmojiGroup.class);
			e407.setId("128534");
			e407.setFileName("emoji_136_e407");
			e407.setGroupID(emojiGroup.getId());
			e407.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128534", e407);
			e407.setExt(emojiGroup.getExt());
			e407.setThumbExt("png");
			emojiEmotionList.add(e407);
			e407.putLangText("en", "GoCrazy");
			e407.putLangText("zh_CN", "e抓狂");
			e407.putLangText("zh_TW", "e抓狂");
			e407.putLangText("in", "Menggila");
			e407.setGroupType(emojiGroup.getType());

			// Id 128531, file emoji_211_e108. The three-digit part jumps from 136 to 211, and the
			// blocks keep rising in that number.
			Emotion e108 = Emotion.create(fileStragedy, EmojiGroup.class);
			e108.setId("128531");
			e108.setFileName("emoji_211_e108");
			e108.setGroupID(emojiGroup.getId());
			e108.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128531", e108);
			e108.setExt(emojiGroup.getExt());
			e108.setThumbExt("png");
			emojiEmotionList.add(e108);
			e108.putLangText("en", "perspiration");
			e108.putLangText("zh_CN", "e汗");
			e108.putLangText("zh_TW", "e汗");
			e108.putLangText("in", "keringat");
			e108.setGroupType(emojiGroup.getType());

			// Id 128552, file emoji_212_e40b, index 21.
			Emotion e40b = Emotion.create(fileStragedy, EmojiGroup.class);
			e40b.setId("128552");
			e40b.setFileName("emoji_212_e40b");
			e40b.setGroupID(emojiGroup.getId());
			e40b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128552", e40b);
			e40b.setExt(emojiGroup.getExt());
			e40b.setThumbExt("png");
			emojiEmotionList.add(e40b);
			e40b.putLangText("en", "surprise");
			e40b.putLangText("zh_CN", "e吃惊");
			e40b.putLangText("zh_TW", "e吃驚");
			e40b.putLangText("in", "kejutan");
			e40b.setGroupType(emojiGroup.getType());

			// Id 128547, file emoji_213_e406, index 22.
			Emotion e406 = Emotion.create(fileStragedy, EmojiGroup.class);
			e406.setId("128547");
			e406.setFileName("emoji_213_e406");
			e406.setGroupID(emojiGroup.getId());
			e406.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128547", e406);
			e406.setExt(emojiGroup.getExt());
			e406.setThumbExt("png");
			emojiEmotionList.add(e406);
			e406.putLangText("en", "FeelIll");
			e406.putLangText("zh_CN", "e难受");
			e406.putLangText("zh_TW", "e難受");
			e406.putLangText("in", "Sakit");
			e406.setGroupType(emojiGroup.getType());

			// Id 128546, file emoji_214_e413. Ids 128547 and 128546 appear in falling order, again
			// harmless for keyed lookup.
			Emotion e413 = Emotion.create(fileStragedy, EmojiGroup.class);
			e413.setId("128546");
			e413.setFileName("emoji_214_e413");
			e413.setGroupID(emojiGroup.getId());
			e413.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128546", e413);
			e413.setExt(emojiGroup.getExt());
			e413.setThumbExt("png");
			emojiEmotionList.add(e413);
			e413.putLangText("en", "grieve");
			e413.putLangText("zh_CN", "e难过");
			e413.putLangText("zh_TW", "e難過");
			e413.putLangText("in", "sedih");
			e413.setGroupType(emojiGroup.getType());

			// Id 128549, file emoji_215_e401, index 24.
			Emotion e401 = Emotion.create(fileStragedy, EmojiGroup.class);
			e401.setId("128549");
			e401.setFileName("emoji_215_e401");
			e401.setGroupID(emojiGroup.getId());
			e401.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128549", e401);
			e401.setExt(emojiGroup.getExt());
			e401.setThumbExt("png");
			emojiEmotionList.add(e401);
			e401.putLangText("en", "");
			e401.putLangText("zh_CN", "e尴尬");
			e401.putLangText("zh_TW", "e尷尬e尷尬");
			e401.putLangText("in", "malu");
			e401.setGroupType(emojiGroup.getType());

			// Id 128532, file emoji_216_e403, index 25.
			Emotion e403 = Emotion.create(fileStragedy, EmojiGroup.class);
			e403.setId("128532");
			e403.setFileName("emoji_216_e403");
			e403.setGroupID(emojiGroup.getId());
			e403.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128532", e403);
			e403.setExt(emojiGroup.getExt());
			e403.setThumbExt("png");
			emojiEmotionList.add(e403);
			e403.putLangText("en", "melancholy");
			e403.putLangText("zh_CN", "e忧郁");
			e403.putLangText("zh_TW", "e憂郁");
			e403.putLangText("in", "melankolis");
			e403.setGroupType(emojiGroup.getType());

			// Id 128542, file emoji_217_e058, index 26.
			Emotion e058 = Emotion.create(fileStragedy, EmojiGroup.class);
			e058.setId("128542");
			e058.setFileName("emoji_217_e058");
			e058.setGroupID(emojiGroup.getId());
			e058.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128542", e058);
			e058.setExt(emojiGroup.getExt());
			e058.setThumbExt("png");
			emojiEmotionList.add(e058);
			e058.putLangText("en", "lose");
			e058.putLangText("zh_CN", "e失落");
			e058.putLangText("zh_TW", "e失落");
			e058.putLangText("in", "kalah");
			e058.setGroupType(emojiGroup.getType());

			// Id 128562, file emoji_221_e410. Its en and in texts are the same.
			Emotion e410 = Emotion.create(fileStragedy, EmojiGroup.class);
			e410.setId("128562");
			e410.setFileName("emoji_221_e410");
			e410.setGroupID(emojiGroup.getId());
			e410.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128562", e410);
			e410.setExt(emojiGroup.getExt());
			e410.setThumbExt("png");
			emojiEmotionList.add(e410);
			e410.putLangText("en", "ThornBlind");
			e410.putLangText("zh_CN", "e刺瞎");
			e410.putLangText("zh_TW", "e刺瞎");
			e410.putLangText("in", "ThornBlind");
			e410.setGroupType(emojiGroup.getType());

			// Id 128544, file emoji_222_e059, index 28.
			Emotion e059 = Emotion.create(fileStragedy, EmojiGroup.class);
			e059.setId("128544");
			e059.setFileName("emoji_222_e059");
			e059.setGroupID(emojiGroup.getId());
			e059.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128544", e059);
			e059.setExt(emojiGroup.getExt());
			e059.setThumbExt("png");
			emojiEmotionList.add(e059);
			e059.putLangText("en", "anger");
			e059.putLangText("zh_CN", "e生气");
			e059.putLangText("zh_TW", "e生氣");
			e059.putLangText("in", "marah");
			e059.setGroupType(emojiGroup.getType());

			// Id 128545, file emoji_223_e416. It is added right after 128544, so consecutive ids
			// can sit side by side, though nothing requires it.
			Emotion e416 = Emotion.create(fileStragedy, EmojiGroup.class);
			e416.setId("128545");
			e416.setFileName("emoji_223_e416");
			e416.setGroupID(emojiGroup.getId());
			e416.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128545", e416);
			e416.setExt(emojiGroup.getExt());
			e416.setThumbExt("png");
			emojiEmotionList.add(e416);
			e416.putLangText("en", "AsMadAsAWetHen");
			e416.putLangText("zh_CN", "e非常生气");
			e416.putLangText("zh_TW", "e非常生氣");
			e416.putLangText("in", "semarahayambasah");
			e416.setGroupType(emojiGroup.getType());

			// Id 128554, file emoji_224_e408. Its en text sleepy is shared with system entry 1026.
			Emotion e408 = Emotion.create(fileStragedy, EmojiGroup.class);
			e408.setId("128554");
			e408.setFileName("emoji_224_e408");
			e408.setGroupID(emojiGroup.getId());
			e408.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128554", e408);
			e408.setExt(emojiGroup.getExt());
			e408.setThumbExt("png");
			emojiEmotionList.add(e408);
			e408.putLangText("en", "sleepy");
			e408.putLangText("zh_CN", "e困");
			e408.putLangText("zh_TW", "e困");
			e408.putLangText("in", "mengantuk");
			e408.setGroupType(emojiGroup.getType());

			// Id 128567, file emoji_225_e40c, index 31.
			Emotion e40c = Emotion.create(fileStragedy, EmojiGroup.class);
			e40c.setId("128567");
			e40c.setFileName("emoji_225_e40c");
			e40c.setGroupID(emojiGroup.getId());
			e40c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128567", e40c);
			e40c.setExt(emojiGroup.getExt());
			e40c.setThumbExt("png");
			emojiEmotionList.add(e40c);
			e40c.putLangText("en", "WearingAMask");
			e40c.putLangText("zh_CN", "e戴口罩");
			e40c.putLangText("zh_TW", "e戴口罩");
			e40c.putLangText("in", "memakaitopeng");
			e40c.setGroupType(emojiGroup.getType());

			// Id 128127 with file emoji_226_e11a. The ids drop from the 1285xx range to 1281xx
			// here, showing they follow no order in the list.
			Emotion e11a = Emotion.create(fileStragedy, EmojiGroup.class);
			e11a.setId("128127");
			e11a.setFileName("emoji_226_e11a");
			e11a.setGroupID(emojiGroup.getId());
			e11a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128127", e11a);
			e11a.setExt(emojiGroup.getExt());
			e11a.setThumbExt("png");
			emojiEmotionList.add(e11a);
			e11a.putLangText("en", "demon");
			e11a.putLangText("zh_CN", "e魔鬼");
			e11a.putLangText("zh_TW", "e魔鬼");
			e11a.putLangText("in", "setan");
			e11a.setGroupType(emojiGroup.getType());

			// Id 128125, file emoji_227_e10c, index 33.
			Emotion e10c = Emotion.create(fileStragedy, EmojiGroup.class);
			e10c.setId("128125");
			e10c.setFileName("emoji_227_e10c");
			e10c.setGroupID(emojiGroup.getId());
			e10c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128125", e10c);
			e10c.setExt(emojiGroup.getExt());
			e10c.setThumbExt("png");
			emojiEmotionList.add(e10c);
			e10c.putLangText("en", "extra-terrestrial");
			e10c.putLangText("zh_CN", "e外星人");
			e10c.putLangText("zh_TW", "e外星人");
			e10c.putLangText("in", "alien");
			e10c.setGroupType(emojiGroup.getType());

			// Id 128123, file emoji_231_e11b, index 34.
			Emotion e11b = Emotion.create(fileStragedy, EmojiGroup.class);
			e11b.setId("128123");
			e11b.setFileName("emoji_231_e11b");
			e11b.setGroupID(emojiGroup.getId());
			e11b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128123", e11b);
			e11b.setExt(emojiGroup.getExt());
			e11b.setThumbExt("png");
			emojiEmotionList.add(e11b);
			e11b.putLangText("en", "ghost");
			e11b.putLangText("zh_CN", "e幽灵");
			e11b.putLangText("zh_TW", "e幽靈");
			e11b.putLangText("in", "hantu");
			e11b.setGroupType(emojiGroup.getType());

			// Id 128128, file emoji_232_e11c. Its en text HumanSkeleton matches that of system
			// entry 1038.
			Emotion e11c = Emotion.create(fileStragedy, EmojiGroup.class);
			e11c.setId("128128");
			e11c.setFileName("emoji_232_e11c");
			e11c.setGroupID(emojiGroup.getId());
			e11c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128128", e11c);
			e11c.setExt(emojiGroup.getExt());
			e11c.setThumbExt("png");
			emojiEmotionList.add(e11c);
			e11c.putLangText("en", "HumanSkeleton");
			e11c.putLangText("zh_CN", "e骷髅");
			e11c.putLangText("zh_TW", "e骷髏");
			e11c.putLangText("in", "TengkorangManusia");
			e11c.setGroupType(emojiGroup.getType());

			// Id 128124, file emoji_233_e04e. Its en and in texts hold the same word.
			Emotion e04e = Emotion.create(fileStragedy, EmojiGroup.class);
			e04e.setId("128124");
			e04e.setFileName("emoji_233_e04e");
			e04e.setGroupID(emojiGroup.getId());
			e04e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128124", e04e);
			e04e.setExt(emojiGroup.getExt());
			e04e.setThumbExt("png");
			emojiEmotionList.add(e04e);
			e04e.putLangText("en", "angel");
			e04e.putLangText("zh_CN", "e天使");
			e04e.putLangText("zh_TW", "e天使");
			e04e.putLangText("in", "angel");
			e04e.setGroupType(emojiGroup.getType());

			// Id 127877, file emoji_234_e448, index 37.
			Emotion e448 = Emotion.create(fileStragedy, EmojiGroup.class);
			e448.setId("127877");
			e448.setFileName("emoji_234_e448");
			e448.setGroupID(emojiGroup.getId());
			e448.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127877", e448);
			e448.setExt(emojiGroup.getExt());
			e448.setThumbExt("png");
			emojiEmotionList.add(e448);
			e448.putLangText("en", "SantaClaus");
			e448.putLangText("zh_CN", "e圣诞老人");
			e448.putLangText("zh_TW", "e聖誕老人");
			e448.putLangText("in", "SantaClaus");
			e448.setGroupType(emojiGroup.getType());

			// Id 128169, file emoji_235_e05a, index 38.
			Emotion e05a = Emotion.create(fileStragedy, EmojiGroup.class);
			e05a.setId("128169");
			e05a.setFileName("emoji_235_e05a");
			e05a.setGroupID(emojiGroup.getId());
			e05a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128169", e05a);
			e05a.setExt(emojiGroup.getExt());
			e05a.setThumbExt("png");
			emojiEmotionList.add(e05a);
			e05a.putLangText("en", "excrement");
			e05a.putLangText("zh_CN", "e大便");
			e05a.putLangText("zh_TW", "e大便");
			e05a.putLangText("in", "kotoran");
			e05a.setGroupType(emojiGroup.getType());

			// Id 128145, file emoji_236_e425. Its en text love matches that of system entry 1091.
			Emotion e425 = Emotion.create(fileStragedy, EmojiGroup.class);
			e425.setId("128145");
			e425.setFileName("emoji_236_e425");
			e425.setGroupID(emojiGroup.getId());
			e425.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128145", e425);
			e425.setExt(emojiGroup.getExt());
			e425.setThumbExt("png");
			emojiEmotionList.add(e425);
			e425.putLangText("en", "love");
			e425.putLangText("zh_CN", "e爱情");
			e425.putLangText("zh_TW", "e愛情");
			e425.putLangText("in", "cinta");
			e425.setGroupType(emojiGroup.getType());

			// Id 128170, file emoji_311_e14c. The three-digit part moves into the 3xx range here.
			Emotion e14c = Emotion.create(fileStragedy, EmojiGroup.class);
			e14c.setId("128170");
			e14c.setFileName("emoji_311_e14c");
			e14c.setGroupID(emojiGroup.getId());
			e14c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128170", e14c);
			e14c.setExt(emojiGroup.getExt());
			e14c.setThumbExt("png");
			emojiEmotionList.add(e14c);
			e14c.putLangText("en", "muscle");
			e14c.putLangText("zh_CN", "e肌肉");
			e14c.putLangText("zh_TW", "e肌肉");
			e14c.putLangText("in", "otot");
			e14c.setGroupType(emojiGroup.getType());

			// Id 128074, file emoji_312_e00d. Its en text fist matches that of system entry 1086.
			Emotion e00d = Emotion.create(fileStragedy, EmojiGroup.class);
			e00d.setId("128074");
			e00d.setFileName("emoji_312_e00d");
			e00d.setGroupID(emojiGroup.getId());
			e00d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128074", e00d);
			e00d.setExt(emojiGroup.getExt());
			e00d.setThumbExt("png");
			emojiEmotionList.add(e00d);
			e00d.putLangText("en", "fist");
			e00d.putLangText("zh_CN", "e拳头");
			e00d.putLangText("zh_TW", "e拳頭");
			e00d.putLangText("in", "tinju");
			e00d.setGroupType(emojiGroup.getType());

			// Id 9757, another four-digit id, with file emoji_313_e00f, index 42.
			Emotion e00f = Emotion.create(fileStragedy, EmojiGroup.class);
			e00f.setId("9757");
			e00f.setFileName("emoji_313_e00f");
			e00f.setGroupID(emojiGroup.getId());
			e00f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9757", e00f);
			e00f.setExt(emojiGroup.getExt());
			e00f.setThumbExt("png");
			emojiEmotionList.add(e00f);
			e00f.putLangText("en", "IndexFinger");
			e00f.putLangText("zh_CN", "e食指");
			e00f.putLangText("zh_TW", "e食指");
			e00f.putLangText("in", "jaritelunjuk");
			e00f.setGroupType(emojiGroup.getType());

			// Id 128079, file emoji_314_e41f. Its en text handclap matches that of system entry
			// 1043.
			Emotion e41f = Emotion.create(fileStragedy, EmojiGroup.class);
			e41f.setId("128079");
			e41f.setFileName("emoji_314_e41f");
			e41f.setGroupID(emojiGroup.getId());
			e41f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128079", e41f);
			e41f.setExt(emojiGroup.getExt());
			e41f.setThumbExt("png");
			emojiEmotionList.add(e41f);
			e41f.putLangText("en", "handclap");
			e41f.putLangText("zh_CN", "e鼓掌");
			e41f.putLangText("zh_TW", "e鼓掌");
			e41f.putLangText("in", "tepuktangan");
			e41f.setGroupType(emojiGroup.getType());

			// Id 9994, file emoji_315_e010, index 44.
			Emotion e010 = Emotion.create(fileStragedy, EmojiGroup.class);
			e010.setId("9994");
			e010.setFileName("emoji_315_e010");
			e010.setGroupID(emojiGroup.getId());
			e010.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9994", e010);
			e010.setExt(emojiGroup.getExt());
			e010.setThumbExt("png");
			emojiEmotionList.add(e010);
			e010.putLangText("en", "stone");
			e010.putLangText("zh_CN", "e石头");
			e010.putLangText("zh_TW", "e石頭");
			e010.putLangText("in", "batu");
			e010.setGroupType(emojiGroup.getType());

			// Id 9996, file emoji_316_e011. It is added before 9995, so even neighbouring ids need
			// not appear in rising order.
			Emotion e011 = Emotion.create(fileStragedy, EmojiGroup.class);
			e011.setId("9996");
			e011.setFileName("emoji_316_e011");
			e011.setGroupID(emojiGroup.getId());
			e011.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9996", e011);
			e011.setExt(emojiGroup.getExt());
			e011.setThumbExt("png");
			emojiEmotionList.add(e011);
			e011.putLangText("en", "scissor");
			e011.putLangText("zh_CN", "e剪刀");
			e011.putLangText("zh_TW", "e剪刀");
			e011.putLangText("in", "gunting");
			e011.setGroupType(emojiGroup.getType());

			// Id 9995, file emoji_317_e012, index 46.
			Emotion e012 = Emotion.create(fileStragedy, EmojiGroup.class);
			e012.setId("9995");
			e012.setFileName("emoji_317_e012");
			e012.setGroupID(emojiGroup.getId());
			e012.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9995", e012);
			e012.setExt(emojiGroup.getExt());
			e012.setThumbExt("png");
			emojiEmotionList.add(e012);
			e012.putLangText("en", "cloth");
			e012.putLangText("zh_CN", "e布");
			e012.putLangText("zh_TW", "e布");
			e012.putLangText("in", "kain");
			e012.setGroupType(emojiGroup.getType());

			// Id 128070, file emoji_321_e22e. This block and the next three use ids 128070 to
			// 128073 in rising order.
			Emotion e22e = Emotion.create(fileStragedy, EmojiGroup.class);
			e22e.setId("128070");
			e22e.setFileName("emoji_321_e22e");
			e22e.setGroupID(emojiGroup.getId());
			e22e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128070", e22e);
			e22e.setExt(emojiGroup.getExt());
			e22e.setThumbExt("png");
			emojiEmotionList.add(e22e);
			e22e.putLangText("en", "up");
			e22e.putLangText("zh_CN", "e上");
			e22e.putLangText("zh_TW", "e上");
			e22e.putLangText("in", "atas");
			e22e.setGroupType(emojiGroup.getType());

			// Id 128071, file emoji_322_e22f, index 48.
			Emotion e22f = Emotion.create(fileStragedy, EmojiGroup.class);
			e22f.setId("128071");
			e22f.setFileName("emoji_322_e22f");
			e22f.setGroupID(emojiGroup.getId());
			e22f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128071", e22f);
			e22f.setExt(emojiGroup.getExt());
			e22f.setThumbExt("png");
			emojiEmotionList.add(e22f);
			e22f.putLangText("en", "down");
			e22f.putLangText("zh_CN", "e下");
			e22f.putLangText("zh_TW", "e下");
			e22f.putLangText("in", "bawah");
			e22f.setGroupType(emojiGroup.getType());

			// Id 128072, file emoji_323_e230, index 49.
			Emotion e230 = Emotion.create(fileStragedy, EmojiGroup.class);
			e230.setId("128072");
			e230.setFileName("emoji_323_e230");
			e230.setGroupID(emojiGroup.getId());
			e230.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128072", e230);
			e230.setExt(emojiGroup.getExt());
			e230.setThumbExt("png");
			emojiEmotionList.add(e230);
			e230.putLangText("en", "left");
			e230.putLangText("zh_CN", "e左");
			e230.putLangText("zh_TW", "e左");
			e230.putLangText("in", "kiri");
			e230.setGroupType(emojiGroup.getType());

			// Id 128073, file emoji_324_e231, index 50.
			Emotion e231 = Emotion.create(fileStragedy, EmojiGroup.class);
			e231.setId("128073");
			e231.setFileName("emoji_324_e231");
			e231.setGroupID(emojiGroup.getId());
			e231.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128073", e231);
			e231.setExt(emojiGroup.getExt());
			e231.setThumbExt("png");
			emojiEmotionList.add(e231);
			e231.putLangText("en", "right");
			e231.putLangText("zh_CN", "e右");
			e231.putLangText("zh_TW", "e右");
			e231.putLangText("in", "kanan");
			e231.setGroupType(emojiGroup.getType());

			// Id 128077, file emoji_325_e00e, index 51.
			Emotion e00e = Emotion.create(fileStragedy, EmojiGroup.class);
			e00e.setId("128077");
			e00e.setFileName("emoji_325_e00e");
			e00e.setGroupID(emojiGroup.getId());
			e00e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128077", e00e);
			e00e.setExt(emojiGroup.getExt());
			e00e.setThumbExt("png");
			emojiEmotionList.add(e00e);
			e00e.putLangText("en", "fierce");
			e00e.putLangText("zh_CN", "e厉害");
			e00e.putLangText("zh_TW", "e厲害");
			e00e.putLangText("in", "galak");
			e00e.setGroupType(emojiGroup.getType());

			// Id 128078, file emoji_326_e421, index 52.
			Emotion e421 = Emotion.create(fileStragedy, EmojiGroup.class);
			e421.setId("128078");
			e421.setFileName("emoji_326_e421");
			e421.setGroupID(emojiGroup.getId());
			e421.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128078", e421);
			e421.setExt(emojiGroup.getExt());
			e421.setThumbExt("png");
			emojiEmotionList.add(e421);
			e421.putLangText("en", "badly");
			e421.putLangText("zh_CN", "e差劲");
			e421.putLangText("zh_TW", "e差勁");
			e421.putLangText("in", "denganburuk");
			e421.setGroupType(emojiGroup.getType());

			// Id 128076, file emoji_327_e420. Its zh texts are the en text with an e in front.
			Emotion e420 = Emotion.create(fileStragedy, EmojiGroup.class);
			e420.setId("128076");
			e420.setFileName("emoji_327_e420");
			e420.setGroupID(emojiGroup.getId());
			e420.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128076", e420);
			e420.setExt(emojiGroup.getExt());
			e420.setThumbExt("png");
			emojiEmotionList.add(e420);
			e420.putLangText("en", "Okay");
			e420.putLangText("zh_CN", "eOkay");
			e420.putLangText("zh_TW", "eOkay");
			e420.putLangText("in", "Okay");
			e420.setGroupType(emojiGroup.getType());

			// Id 128064, file emoji_331_e419, index 54.
			Emotion e419 = Emotion.create(fileStragedy, EmojiGroup.class);
			e419.setId("128064");
			e419.setFileName("emoji_331_e419");
			e419.setGroupID(emojiGroup.getId());
			e419.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128064", e419);
			e419.setExt(emojiGroup.getExt());
			e419.setThumbExt("png");
			emojiEmotionList.add(e419);
			e419.putLangText("en", "eye");
			e419.putLangText("zh_CN", "e眼睛");
			e419.putLangText("zh_TW", "e眼睛");
			e419.putLangText("in", "mata");
			e419.setGroupType(emojiGroup.getType());

			// Id 128067, file emoji_332_e41a, index 55.
			Emotion e41a = Emotion.create(fileStragedy, EmojiGroup.class);
			e41a.setId("128067");
			e41a.setFileName("emoji_332_e41a");
			e41a.setGroupID(emojiGroup.getId());
			e41a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128067", e41a);
			e41a.setExt(emojiGroup.getExt());
			e41a.setThumbExt("png");
			emojiEmotionList.add(e41a);
			e41a.putLangText("en", "nose");
			e41a.putLangText("zh_CN", "e鼻子");
			e41a.putLangText("zh_TW", "e鼻子");
			e41a.putLangText("in", "hidung");
			e41a.setGroupType(emojiGroup.getType());

			// Id 128139, file emoji_333_e003, index 56.
			Emotion e003 = Emotion.create(fileStragedy, EmojiGroup.class);
			e003.setId("128139");
			e003.setFileName("emoji_333_e003");
			e003.setGroupID(emojiGroup.getId());
			e003.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128139", e003);
			e003.setExt(emojiGroup.getExt());
			e003.setThumbExt("png");
			emojiEmotionList.add(e003);
			e003.putLangText("en", "LipPrint");
			e003.putLangText("zh_CN", "e唇印");
			e003.putLangText("zh_TW", "e唇印");
			e003.putLangText("in", "CapBibir");
			e003.setGroupType(emojiGroup.getType());

			// Id 128066, file emoji_334_e41b, index 57.
			Emotion e41b = Emotion.create(fileStragedy, EmojiGroup.class);
			e41b.setId("128066");
			e41b.setFileName("emoji_334_e41b");
			e41b.setGroupID(emojiGroup.getId());
			e41b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128066", e41b);
			e41b.setExt(emojiGroup.getExt());
			e41b.setThumbExt("png");
			emojiEmotionList.add(e41b);
			e41b.putLangText("en", "ear");
			e41b.putLangText("zh_CN", "e耳朵");
			e41b.putLangText("zh_TW", "e耳朵");
			e41b.putLangText("in", "telinga");
			e41b.setGroupType(emojiGroup.getType());

			// Id 128591, file emoji_335_e41d, index 58.
			Emotion e41d = Emotion.create(fileStragedy, EmojiGroup.class);
			e41d.setId("128591");
			e41d.setFileName("emoji_335_e41d");
			e41d.setGroupID(emojiGroup.getId());
			e41d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128591", e41d);
			e41d.setExt(emojiGroup.getExt());
			e41d.setThumbExt("png");
			emojiEmotionList.add(e41d);
			e41d.putLangText("en", "bless");
			e41d.putLangText("zh_CN", "e保佑");
			e41d.putLangText("zh_TW", "e保佑");
			e41d.putLangText("in", "berkat");
			e41d.setGroupType(emojiGroup.getType());

			// Id 127867, file emoji_336_e30c. Its en text beer matches that of system entry 1058.
			Emotion e30c = Emotion.create(fileStragedy, EmojiGroup.class);
			e30c.setId("127867");
			e30c.setFileName("emoji_336_e30c");
			e30c.setGroupID(emojiGroup.getId());
			e30c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127867", e30c);
			e30c.setExt(emojiGroup.getExt());
			e30c.setThumbExt("png");
			emojiEmotionList.add(e30c);
			e30c.putLangText("en", "beer");
			e30c.putLangText("zh_CN", "e啤酒");
			e30c.putLangText("zh_TW", "e啤酒");
			e30c.putLangText("in", "bir");
			e30c.setGroupType(emojiGroup.getType());

			// Id 127834, file emoji_411_e33e. The 4xx file numbers start here.
			Emotion e33e = Emotion.create(fileStragedy, EmojiGroup.class);
			e33e.setId("127834");
			e33e.setFileName("emoji_411_e33e");
			e33e.setGroupID(emojiGroup.getId());
			e33e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127834", e33e);
			e33e.setExt(emojiGroup.getExt());
			e33e.setThumbExt("png");
			emojiEmotionList.add(e33e);
			e33e.putLangText("en", "rice");
			e33e.putLangText("zh_CN", "e米饭");
			e33e.putLangText("zh_TW", "e米飯");
			e33e.putLangText("in", "nasi");
			e33e.setGroupType(emojiGroup.getType());

			// Id 127858, file emoji_412_e34d, index 61.
			Emotion e34d = Emotion.create(fileStragedy, EmojiGroup.class);
			e34d.setId("127858");
			e34d.setFileName("emoji_412_e34d");
			e34d.setGroupID(emojiGroup.getId());
			e34d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127858", e34d);
			e34d.setExt(emojiGroup.getExt());
			e34d.setThumbExt("png");
			emojiEmotionList.add(e34d);
			e34d.putLangText("en", "soup");
			e34d.putLangText("zh_CN", "e汤");
			e34d.putLangText("zh_TW", "e湯");
			e34d.putLangText("in", "sup");
			e34d.setGroupType(emojiGroup.getType());

			// Id 127836, file emoji_413_e340, index 62.
			Emotion e340 = Emotion.create(fileStragedy, EmojiGroup.class);
			e340.setId("127836");
			e340.setFileName("emoji_413_e340");
			e340.setGroupID(emojiGroup.getId());
			e340.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127836", e340);
			e340.setExt(emojiGroup.getExt());
			e340.setThumbExt("png");
			emojiEmotionList.add(e340);
			e340.putLangText("en", "noodle");
			e340.putLangText("zh_CN", "e面条");
			e340.putLangText("zh_TW", "e面條");
			e340.putLangText("in", "mie");
			e340.setGroupType(emojiGroup.getType());

			// Id 127833, file emoji_414_e342. The en text RiceAndVegetableRoll is among the
			// longest, and no length limit is applied to texts.
			Emotion e342 = Emotion.create(fileStragedy, EmojiGroup.class);
			e342.setId("127833");
			e342.setFileName("emoji_414_e342");
			e342.setGroupID(emojiGroup.getId());
			e342.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127833", e342);
			e342.setExt(emojiGroup.getExt());
			e342.setThumbExt("png");
			emojiEmotionList.add(e342);
			e342.putLangText("en", "RiceAndVegetableRoll");
			e342.putLangText("zh_CN", "e饭团");
			e342.putLangText("zh_TW", "e飯團");
			e342.putLangText("in", "NasidanSayuran");
			e342.setGroupType(emojiGroup.getType());

			// Id 127857, file emoji_415_e34c, index 64.
			Emotion e34c = Emotion.create(fileStragedy, EmojiGroup.class);
			e34c.setId("127857");
			e34c.setFileName("emoji_415_e34c");
			e34c.setGroupID(emojiGroup.getId());
			e34c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127857", e34c);
			e34c.setExt(emojiGroup.getExt());
			e34c.setThumbExt("png");
			emojiEmotionList.add(e34c);
			e34c.putLangText("en", "BoxLunch");
			e34c.putLangText("zh_CN", "e盒饭");
			e34c.putLangText("zh_TW", "e盒飯");
			e34c.putLangText("in", "Bento");
			e34c.setGroupType(emojiGroup.getType());

			// Id 127843, file emoji_416_e344. Its en and in texts are the same word.
			Emotion e344 = Emotion.create(fileStragedy, EmojiGroup.class);
			e344.setId("127843");
			e344.setFileName("emoji_416_e344");
			e344.setGroupID(emojiGroup.getId());
			e344.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127843", e344);
			e344.setExt(emojiGroup.getExt());
			e344.setThumbExt("png");
			emojiEmotionList.add(e344);
			e344.putLangText("en", "Sushi");
			e344.putLangText("zh_CN", "e寿司");
			e344.putLangText("zh_TW", "e壽司");
			e344.putLangText("in", "Sushi");
			e344.setGroupType(emojiGroup.getType());

			// Id 127842, file emoji_417_e343, index 66.
			Emotion e343 = Emotion.create(fileStragedy, EmojiGroup.class);
			e343.setId("127842");
			e343.setFileName("emoji_417_e343");
			e343.setGroupID(emojiGroup.getId());
			e343.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127842", e343);
			e343.setExt(emojiGroup.getExt());
			e343.setThumbExt("png");
			emojiEmotionList.add(e343);
			e343.putLangText("en", "Oden");
			e343.putLangText("zh_CN", "e关东煮");
			e343.putLangText("zh_TW", "e關東煮");
			e343.putLangText("in", "Oden");
			e343.setGroupType(emojiGroup.getType());

			// Id 127874, file emoji_421_e34b. Its en text cake matches that of system entry 1069.
			Emotion e34b = Emotion.create(fileStragedy, EmojiGroup.class);
			e34b.setId("127874");
			e34b.setFileName("emoji_421_e34b");
			e34b.setGroupID(emojiGroup.getId());
			e34b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127874", e34b);
			e34b.setExt(emojiGroup.getExt());
			e34b.setThumbExt("png");
			emojiEmotionList.add(e34b);
			e34b.putLangText("en", "cake");
			e34b.putLangText("zh_CN", "e蛋糕");
			e34b.putLangText("zh_TW", "e蛋糕");
			e34b.putLangText("in", "kue");
			e34b.setGroupType(emojiGroup.getType());

			// Id 127838, file emoji_422_e339, index 68.
			Emotion e339 = Emotion.create(fileStragedy, EmojiGroup.class);
			e339.setId("127838");
			e339.setFileName("emoji_422_e339");
			e339.setGroupID(emojiGroup.getId());
			e339.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127838", e339);
			e339.setExt(emojiGroup.getExt());
			e339.setThumbExt("png");
			emojiEmotionList.add(e339);
			e339.putLangText("en", "bread");
			e339.putLangText("zh_CN", "e面包");
			e339.putLangText("zh_TW", "e面包");
			e339.putLangText("in", "roti");
			e339.setGroupType(emojiGroup.getType());

			// Id 127847, file emoji_423_e43f, index 69.
			Emotion e43f = Emotion.create(fileStragedy, EmojiGroup.class);
			e43f.setId("127847");
			e43f.setFileName("emoji_423_e43f");
			e43f.setGroupID(emojiGroup.getId());
			e43f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127847", e43f);
			e43f.setExt(emojiGroup.getExt());
			e43f.setThumbExt("png");
			emojiEmotionList.add(e43f);
			e43f.putLangText("en", "WaterIce");
			e43f.putLangText("zh_CN", "e刨冰");
			e43f.putLangText("zh_TW", "e刨冰");
			e43f.putLangText("in", "WaterIce");
			e43f.setGroupType(emojiGroup.getType());

			// Id 9749, four digits again, with file emoji_424_e045. Its en text coffee matches
			// that of system entry 1061.
			Emotion e045 = Emotion.create(fileStragedy, EmojiGroup.class);
			e045.setId("9749");
			e045.setFileName("emoji_424_e045");
			e045.setGroupID(emojiGroup.getId());
			e045.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9749", e045);
			e045.setExt(emojiGroup.getExt());
			e045.setThumbExt("png");
			emojiEmotionList.add(e045);
			e045.putLangText("en", "coffee");
			e045.putLangText("zh_CN", "e咖啡");
			e045.putLangText("zh_TW", "e咖啡");
			e045.putLangText("in", "kopi");
			e045.setGroupType(emojiGroup.getType());

			// Id 127828, file emoji_425_e120, index 71.
			Emotion e120 = Emotion.create(fileStragedy, EmojiGroup.class);
			e120.setId("127828");
			e120.setFileName("emoji_425_e120");
			e120.setGroupID(emojiGroup.getId());
			e120.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127828", e120);
			e120.setExt(emojiGroup.getExt());
			e120.setThumbExt("png");
			emojiEmotionList.add(e120);
			e120.putLangText("en", "hamburger");
			e120.putLangText("zh_CN", "e汉堡");
			e120.putLangText("zh_TW", "e漢堡");
			e120.putLangText("in", "hamburger");
			e120.setGroupType(emojiGroup.getType());

			// Id 127839, file emoji_426_e33b, index 72.
			Emotion e33b = Emotion.create(fileStragedy, EmojiGroup.class);
			e33b.setId("127839");
			e33b.setFileName("emoji_426_e33b");
			e33b.setGroupID(emojiGroup.getId());
			e33b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127839", e33b);
			e33b.setExt(emojiGroup.getExt());
			e33b.setThumbExt("png");
			emojiEmotionList.add(e33b);
			e33b.putLangText("en", "chips");
			e33b.putLangText("zh_CN", "e薯条");
			e33b.putLangText("zh_TW", "e薯條");
			e33b.putLangText("in", "chips");
			e33b.setGroupType(emojiGroup.getType());

			// Id 127846, file emoji_427_e33a, index 73.
			Emotion e33a = Emotion.create(fileStragedy, EmojiGroup.class);
			e33a.setId("127846");
			e33a.setFileName("emoji_427_e33a");
			e33a.setGroupID(emojiGroup.getId());
			e33a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127846", e33a);
			e33a.setExt(emojiGroup.getExt());
			e33a.setThumbExt("png");
			emojiEmotionList.add(e33a);
			e33a.putLangText("en", "IceCream");
			e33a.putLangText("zh_CN", "e冰淇淋");
			e33a.putLangText("zh_TW", "e冰泣淋");
			e33a.putLangText("in", "EsKrim");
			e33a.setGroupType(emojiGroup.getType());

			// Id 127822, file emoji_431_e345, index 74.
			Emotion e345 = Emotion.create(fileStragedy, EmojiGroup.class);
			e345.setId("127822");
			e345.setFileName("emoji_431_e345");
			e345.setGroupID(emojiGroup.getId());
			e345.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127822", e345);
			e345.setExt(emojiGroup.getExt());
			e345.setThumbExt("png");
			emojiEmotionList.add(e345);
			e345.putLangText("en", "apple");
			e345.putLangText("zh_CN", "e苹果");
			e345.putLangText("zh_TW", "e蘋果");
			e345.putLangText("in", "apel");
			e345.setGroupType(emojiGroup.getType());

			// Id 127827, file emoji_432_e347, index 75.
			Emotion e347 = Emotion.create(fileStragedy, EmojiGroup.class);
			e347.setId("127827");
			e347.setFileName("emoji_432_e347");
			e347.setGroupID(emojiGroup.getId());
			e347.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127827", e347);
			e347.setExt(emojiGroup.getExt());
			e347.setThumbExt("png");
			emojiEmotionList.add(e347);
			e347.putLangText("en", "strawberry");
			e347.putLangText("zh_CN", "e草莓");
			e347.putLangText("zh_TW", "e草莓");
			e347.putLangText("in", "stroberi");
			e347.setGroupType(emojiGroup.getType());

			// Id 127818, file emoji_433_e346, index 76.
			Emotion e346 = Emotion.create(fileStragedy, EmojiGroup.class);
			e346.setId("127818");
			e346.setFileName("emoji_433_e346");
			e346.setGroupID(emojiGroup.getId());
			e346.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127818", e346);
			e346.setExt(emojiGroup.getExt());
			e346.setThumbExt("png");
			emojiEmotionList.add(e346);
			e346.putLangText("en", "orange");
			e346.putLangText("zh_CN", "e橙子");
			e346.putLangText("zh_TW", "e橙子");
			e346.putLangText("in", "jeruk");
			e346.setGroupType(emojiGroup.getType());

			// Id 127817, file emoji_434_e348. Its en text watermelon matches that of system entry
			// 1057.
			Emotion e348 = Emotion.create(fileStragedy, EmojiGroup.class);
			e348.setId("127817");
			e348.setFileName("emoji_434_e348");
			e348.setGroupID(emojiGroup.getId());
			e348.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127817", e348);
			e348.setExt(emojiGroup.getExt());
			e348.setThumbExt("png");
			emojiEmotionList.add(e348);
			e348.putLangText("en", "watermelon");
			e348.putLangText("zh_CN", "e西瓜");
			e348.putLangText("zh_TW", "e西瓜");
			e348.putLangText("in", "semangka");
			e348.setGroupType(emojiGroup.getType());

			// Id 127814, file emoji_435_e34a, index 78.
			Emotion e34a = Emotion.create(fileStragedy, EmojiGroup.class);
			e34a.setId("127814");
			e34a.setFileName("emoji_435_e34a");
			e34a.setGroupID(emojiGroup.getId());
			e34a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127814", e34a);
			e34a.setExt(emojiGroup.getExt());
			e34a.setThumbExt("png");
			emojiEmotionList.add(e34a);
			e34a.putLangText("en", "eggplant");
			e34a.putLangText("zh_CN", "e茄子");
			e34a.putLangText("zh_TW", "e茄子");
			e34a.putLangText("in", "eggplant");
			e34a.setGroupType(emojiGroup.getType());

			// Id 128138, file emoji_436_e30f, index 79.
			Emotion e30f = Emotion.create(fileStragedy, EmojiGroup.class);
			e30f.setId("128138");
			e30f.setFileName("emoji_436_e30f");
			e30f.setGroupID(emojiGroup.getId());
			e30f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128138", e30f);
			e30f.setExt(emojiGroup.getExt());
			e30f.setThumbExt("png");
			emojiEmotionList.add(e30f);
			e30f.putLangText("en", "pills");
			e30f.putLangText("zh_CN", "e药丸");
			e30f.putLangText("zh_TW", "e藥丸");
			e30f.putLangText("in", "pil");
			e30f.setGroupType(emojiGroup.getType());

			// Id 128052, file emoji_511_e01a. The 5xx file numbers begin here.
			Emotion e01a = Emotion.create(fileStragedy, EmojiGroup.class);
			e01a.setId("128052");
			e01a.setFileName("emoji_511_e01a");
			e01a.setGroupID(emojiGroup.getId());
			e01a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128052", e01a);
			e01a.setExt(emojiGroup.getExt());
			e01a.setThumbExt("png");
			emojiEmotionList.add(e01a);
			e01a.putLangText("en", "horse");
			e01a.putLangText("zh_CN", "e马");
			e01a.putLangText("zh_TW", "e馬");
			e01a.putLangText("in", "kuda");
			e01a.setGroupType(emojiGroup.getType());

			// Id 128049, file emoji_512_e04f, index 81.
			Emotion e04f = Emotion.create(fileStragedy, EmojiGroup.class);
			e04f.setId("128049");
			e04f.setFileName("emoji_512_e04f");
			e04f.setGroupID(emojiGroup.getId());
			e04f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128049", e04f);
			e04f.setExt(emojiGroup.getExt());
			e04f.setThumbExt("png");
			emojiEmotionList.add(e04f);
			e04f.putLangText("en", "cat");
			e04f.putLangText("zh_CN", "e猫");
			e04f.putLangText("zh_TW", "e貓");
			e04f.putLangText("in", "kucing");
			e04f.setGroupType(emojiGroup.getType());

			// Id 128025, file emoji_513_e10a, index 82.
			Emotion e10a = Emotion.create(fileStragedy, EmojiGroup.class);
			e10a.setId("128025");
			e10a.setFileName("emoji_513_e10a");
			e10a.setGroupID(emojiGroup.getId());
			e10a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128025", e10a);
			e10a.setExt(emojiGroup.getExt());
			e10a.setThumbExt("png");
			emojiEmotionList.add(e10a);
			e10a.putLangText("en", "octopus");
			e10a.putLangText("zh_CN", "e八爪鱼");
			e10a.putLangText("zh_TW", "e八爪魚");
			e10a.putLangText("in", "gurita");
			e10a.setGroupType(emojiGroup.getType());

			// Id 128055, file emoji_514_e10b, index 83.
			Emotion e10b = Emotion.create(fileStragedy, EmojiGroup.class);
			e10b.setId("128055");
			e10b.setFileName("emoji_514_e10b");
			e10b.setGroupID(emojiGroup.getId());
			e10b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128055", e10b);
			e10b.setExt(emojiGroup.getExt());
			e10b.setThumbExt("png");
			emojiEmotionList.add(e10b);
			e10b.putLangText("en", "pig");
			e10b.putLangText("zh_CN", "e猪");
			e10b.putLangText("zh_TW", "e豬");
			e10b.putLangText("in", "babi");
			e10b.setGroupType(emojiGroup.getType());

			// Id 128047, file emoji_515_e050, index 84.
			Emotion e050 = Emotion.create(fileStragedy, EmojiGroup.class);
			e050.setId("128047");
			e050.setFileName("emoji_515_e050");
			e050.setGroupID(emojiGroup.getId());
			e050.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128047", e050);
			e050.setExt(emojiGroup.getExt());
			e050.setThumbExt("png");
			emojiEmotionList.add(e050);
			e050.putLangText("en", "tiger");
			e050.putLangText("zh_CN", "e老虎");
			e050.putLangText("zh_TW", "e老虎");
			e050.putLangText("in", "harimau");
			e050.setGroupType(emojiGroup.getType());

			// Id 128059, file emoji_516_e051, index 85.
			Emotion e051 = Emotion.create(fileStragedy, EmojiGroup.class);
			e051.setId("128059");
			e051.setFileName("emoji_516_e051");
			e051.setGroupID(emojiGroup.getId());
			e051.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128059", e051);
			e051.setExt(emojiGroup.getExt());
			e051.setThumbExt("png");
			emojiEmotionList.add(e051);
			e051.putLangText("en", "bear");
			e051.putLangText("zh_CN", "e熊");
			e051.putLangText("zh_TW", "e熊");
			e051.putLangText("in", "beruang");
			e051.setGroupType(emojiGroup.getType());

			// Id 128054, file emoji_517_e052, index 86.
			Emotion e052 = Emotion.create(fileStragedy, EmojiGroup.class);
			e052.setId("128054");
			e052.setFileName("emoji_517_e052");
			e052.setGroupID(emojiGroup.getId());
			e052.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128054", e052);
			e052.setExt(emojiGroup.getExt());
			e052.setThumbExt("png");
			emojiEmotionList.add(e052);
			e052.putLangText("en", "dog");
			e052.putLangText("zh_CN", "e狗");
			e052.putLangText("zh_TW", "e狗");
			e052.putLangText("in", "anjing");
			e052.setGroupType(emojiGroup.getType());

			// Id 128046, file emoji_521_e52b, index 87.
			Emotion e52b = Emotion.create(fileStragedy, EmojiGroup.class);
			e52b.setId("128046");
			e52b.setFileName("emoji_521_e52b");
			e52b.setGroupID(emojiGroup.getId());
			e52b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128046", e52b);
			e52b.setExt(emojiGroup.getExt());
			e52b.setThumbExt("png");
			emojiEmotionList.add(e52b);
			e52b.putLangText("en", "cow");
			e52b.putLangText("zh_CN", "e牛");
			e52b.putLangText("zh_TW", "e牛");
			e52b.putLangText("in", "sapi");
			e52b.setGroupType(emojiGroup.getType());

			// Id 128048, file emoji_522_e52c, index 88.
			Emotion e52c = Emotion.create(fileStragedy, EmojiGroup.class);
			e52c.setId("128048");
			e52c.setFileName("emoji_522_e52c");
			e52c.setGroupID(emojiGroup.getId());
			e52c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128048", e52c);
			e52c.setExt(emojiGroup.getExt());
			e52c.setThumbExt("png");
			emojiEmotionList.add(e52c);
			e52c.putLangText("en", "rabbit");
			e52c.putLangText("zh_CN", "e兔子");
			e52c.putLangText("zh_TW", "e兔子");
			e52c.putLangText("in", "kelilnci");
			e52c.setGroupType(emojiGroup.getType());

			// Id 128013, file emoji_523_e52d, index 89.
			Emotion e52d = Emotion.create(fileStragedy, EmojiGroup.class);
			e52d.setId("128013");
			e52d.setFileName("emoji_523_e52d");
			e52d.setGroupID(emojiGroup.getId());
			e52d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128013", e52d);
			e52d.setExt(emojiGroup.getExt());
			e52d.setThumbExt("png");
			emojiEmotionList.add(e52d);
			e52d.putLangText("en", "snake");
			e52d.putLangText("zh_CN", "e蛇");
			e52d.putLangText("zh_TW", "e蛇");
			e52d.putLangText("in", "ular");
			e52d.setGroupType(emojiGroup.getType());

			// Id 128045, file emoji_524_e053, index 90.
			Emotion e053 = Emotion.create(fileStragedy, EmojiGroup.class);
			e053.setId("128045");
			e053.setFileName("emoji_524_e053");
			e053.setGroupID(emojiGroup.getId());
			e053.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128045", e053);
			e053.setExt(emojiGroup.getExt());
			e053.setThumbExt("png");
			emojiEmotionList.add(e053);
			e053.putLangText("en", "mouse");
			e053.putLangText("zh_CN", "e老鼠");
			e053.putLangText("zh_TW", "e老鼠");
			e053.putLangText("in", "tikus");
			e053.setGroupType(emojiGroup.getType());

			// Id 128051, file emoji_525_e054, index 91.
			Emotion e054 = Emotion.create(fileStragedy, EmojiGroup.class);
			e054.setId("128051");
			e054.setFileName("emoji_525_e054");
			e054.setGroupID(emojiGroup.getId());
			e054.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128051", e054);
			e054.setExt(emojiGroup.getExt());
			e054.setThumbExt("png");
			emojiEmotionList.add(e054);
			e054.putLangText("en", "whale");
			e054.putLangText("zh_CN", "e鲸鱼");
			e054.putLangText("zh_TW", "e鯨魚");
			e054.putLangText("in", "paus");
			e054.setGroupType(emojiGroup.getType());

			// Id 128039, file emoji_526_e055, index 92.
			Emotion e055 = Emotion.create(fileStragedy, EmojiGroup.class);
			e055.setId("128039");
			e055.setFileName("emoji_526_e055");
			e055.setGroupID(emojiGroup.getId());
			e055.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128039", e055);
			e055.setExt(emojiGroup.getExt());
			e055.setThumbExt("png");
			emojiEmotionList.add(e055);
			e055.putLangText("en", "penguin");
			e055.putLangText("zh_CN", "e企鹅");
			e055.putLangText("zh_TW", "e企鵝");
			e055.putLangText("in", "pinguin");
			e055.setGroupType(emojiGroup.getType());

			// Id 128053, file emoji_527_e109, index 93.
			Emotion e109 = Emotion.create(fileStragedy, EmojiGroup.class);
			e109.setId("128053");
			e109.setFileName("emoji_527_e109");
			e109.setGroupID(emojiGroup.getId());
			e109.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128053", e109);
			e109.setExt(emojiGroup.getExt());
			e109.setThumbExt("png");
			emojiEmotionList.add(e109);
			e109.putLangText("en", "monkey");
			e109.putLangText("zh_CN", "e猴子");
			e109.putLangText("zh_TW", "e猴子");
			e109.putLangText("in", "monyet");
			e109.setGroupType(emojiGroup.getType());

			// Id 128044, file emoji_531_e520, index 94. Its in text contains a hyphen.
			Emotion e520 = Emotion.create(fileStragedy, EmojiGroup.class);
			e520.setId("128044");
			e520.setFileName("emoji_531_e520");
			e520.setGroupID(emojiGroup.getId());
			e520.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128044", e520);
			e520.setExt(emojiGroup.getExt());
			e520.setThumbExt("png");
			emojiEmotionList.add(e520);
			e520.putLangText("en", "dolphin");
			e520.putLangText("zh_CN", "e海豚");
			e520.putLangText("zh_TW", "e海豚");
			e520.putLangText("in", "lumba-lumba");
			e520.setGroupType(emojiGroup.getType());

			// Id 128032, file emoji_532_e522, index 95.
			Emotion e522 = Emotion.create(fileStragedy, EmojiGroup.class);
			e522.setId("128032");
			e522.setFileName("emoji_532_e522");
			e522.setGroupID(emojiGroup.getId());
			e522.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128032", e522);
			e522.setExt(emojiGroup.getExt());
			e522.setThumbExt("png");
			emojiEmotionList.add(e522);
			e522.putLangText("en", "fish");
			e522.putLangText("zh_CN", "e鱼");
			e522.putLangText("zh_TW", "e魚");
			e522.putLangText("in", "ikan");
			e522.setGroupType(emojiGroup.getType());

			// Id 128036, file emoji_533_e523, index 96.
			Emotion e523 = Emotion.create(fileStragedy, EmojiGroup.class);
			e523.setId("128036");
			e523.setFileName("emoji_533_e523");
			e523.setGroupID(emojiGroup.getId());
			e523.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128036", e523);
			e523.setExt(emojiGroup.getExt());
			e523.setThumbExt("png");
			emojiEmotionList.add(e523);
			e523.putLangText("en", "chicken");
			e523.putLangText("zh_CN", "e小鸡");
			e523.putLangText("zh_TW", "e小雞");
			e523.putLangText("in", "ayam");
			e523.setGroupType(emojiGroup.getType());

			// Id 128040, file emoji_534_e527. Its en and in texts are the same word.
			Emotion e527 = Emotion.create(fileStragedy, EmojiGroup.class);
			e527.setId("128040");
			e527.setFileName("emoji_534_e527");
			e527.setGroupID(emojiGroup.getId());
			e527.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128040", e527);
			e527.setExt(emojiGroup.getExt());
			e527.setThumbExt("png");
			emojiEmotionList.add(e527);
			e527.putLangText("en", "koala");
			e527.putLangText("zh_CN", "e考拉");
			e527.putLangText("zh_TW", "e考拉");
			e527.putLangText("in", "koala");
			e527.setGroupType(emojiGroup.getType());

			// Id 128017, file emoji_535_e529, index 98.
			Emotion e529 = Emotion.create(fileStragedy, EmojiGroup.class);
			e529.setId("128017");
			e529.setFileName("emoji_535_e529");
			e529.setGroupID(emojiGroup.getId());
			e529.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128017", e529);
			e529.setExt(emojiGroup.getExt());
			e529.setThumbExt("png");
			emojiEmotionList.add(e529);
			e529.putLangText("en", "sheep");
			e529.putLangText("zh_CN", "e绵羊");
			e529.putLangText("zh_TW", "e綿羊");
			e529.putLangText("in", "domba");
			e529.setGroupType(emojiGroup.getType());

			// Id 128056, file emoji_536_e531, index 99.
			Emotion e531 = Emotion.create(fileStragedy, EmojiGroup.class);
			e531.setId("128056");
			e531.setFileName("emoji_536_e531");
			e531.setGroupID(emojiGroup.getId());
			e531.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128056", e531);
			e531.setExt(emojiGroup.getExt());
			e531.setThumbExt("png");
			emojiEmotionList.add(e531);
			e531.putLangText("en", "frog");
			e531.putLangText("zh_CN", "e青蛙");
			e531.putLangText("zh_TW", "e青蛙");
			e531.putLangText("in", "kodok");
			e531.setGroupType(emojiGroup.getType());

			// Id 127908, file emoji_611_e03c. The 6xx file numbers begin here.
			Emotion e03c = Emotion.create(fileStragedy, EmojiGroup.class);
			e03c.setId("127908");
			e03c.setFileName("emoji_611_e03c");
			e03c.setGroupID(emojiGroup.getId());
			e03c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127908", e03c);
			e03c.setExt(emojiGroup.getExt());
			e03c.setThumbExt("png");
			emojiEmotionList.add(e03c);
			e03c.putLangText("en", "sing");
			e03c.putLangText("zh_CN", "e唱K");
			e03c.putLangText("zh_TW", "e唱K");
			e03c.putLangText("in", "bernyanyi");
			e03c.setGroupType(emojiGroup.getType());

			// Id 126980, file emoji_612_e12d, index 101.
			Emotion e12d = Emotion.create(fileStragedy, EmojiGroup.class);
			e12d.setId("126980");
			e12d.setFileName("emoji_612_e12d");
			e12d.setGroupID(emojiGroup.getId());
			e12d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("126980", e12d);
			e12d.setExt(emojiGroup.getExt());
			e12d.setThumbExt("png");
			emojiEmotionList.add(e12d);
			e12d.putLangText("en", "mahjong");
			e12d.putLangText("zh_CN", "e麻将");
			e12d.putLangText("zh_TW", "e麻將");
			e12d.putLangText("in", "mahyong");
			e12d.setGroupType(emojiGroup.getType());

			// Id 9824, a four-digit id, with file emoji_613_e20e, index 102.
			Emotion e20e = Emotion.create(fileStragedy, EmojiGroup.class);
			e20e.setId("9824");
			e20e.setFileName("emoji_613_e20e");
			e20e.setGroupID(emojiGroup.getId());
			e20e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9824", e20e);
			e20e.setExt(emojiGroup.getExt());
			e20e.setThumbExt("png");
			emojiEmotionList.add(e20e);
			e20e.putLangText("en", "poker");
			e20e.putLangText("zh_CN", "e扑克");
			e20e.putLangText("zh_TW", "e撲克");
			e20e.putLangText("in", "poker");
			e20e.setGroupType(emojiGroup.getType());

			// Id 9971, file emoji_614_e014, index 103.
			Emotion e014 = Emotion.create(fileStragedy, EmojiGroup.class);
			e014.setId("9971");
			e014.setFileName("emoji_614_e014");
			e014.setGroupID(emojiGroup.getId());
			e014.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9971", e014);
			e014.setExt(emojiGroup.getExt());
			e014.setThumbExt("png");
			emojiEmotionList.add(e014);
			e014.putLangText("en", "golf");
			e014.putLangText("zh_CN", "e高尔夫");
			e014.putLangText("zh_TW", "e高爾夫");
			e014.putLangText("in", "golf");
			e014.setGroupType(emojiGroup.getType());

			// Id 127934, file emoji_615_e015, index 104.
			Emotion e015 = Emotion.create(fileStragedy, EmojiGroup.class);
			e015.setId("127934");
			e015.setFileName("emoji_615_e015");
			e015.setGroupID(emojiGroup.getId());
			e015.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127934", e015);
			e015.setExt(emojiGroup.getExt());
			e015.setThumbExt("png");
			emojiEmotionList.add(e015);
			e015.putLangText("en", "tennis");
			e015.putLangText("zh_CN", "e网球");
			e015.putLangText("zh_TW", "e網球");
			e015.putLangText("in", "tennis");
			e015.setGroupType(emojiGroup.getType());

			// Id 9918, file emoji_616_e016, index 105.
			Emotion e016 = Emotion.create(fileStragedy, EmojiGroup.class);
			e016.setId("9918");
			e016.setFileName("emoji_616_e016");
			e016.setGroupID(emojiGroup.getId());
			e016.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9918", e016);
			e016.setExt(emojiGroup.getExt());
			e016.setThumbExt("png");
			emojiEmotionList.add(e016);
			e016.putLangText("en", "baseball");
			e016.putLangText("zh_CN", "e棒球");
			e016.putLangText("zh_TW", "e棒球");
			e016.putLangText("in", "baseball");
			e016.setGroupType(emojiGroup.getType());

			// Id 9917, file emoji_617_e018. Its en text football matches that of system entry
			// 1073.
			Emotion e018 = Emotion.create(fileStragedy, EmojiGroup.class);
			e018.setId("9917");
			e018.setFileName("emoji_617_e018");
			e018.setGroupID(emojiGroup.getId());
			e018.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9917", e018);
			e018.setExt(emojiGroup.getExt());
			e018.setThumbExt("png");
			emojiEmotionList.add(e018);
			e018.putLangText("en", "football");
			e018.putLangText("zh_CN", "e足球");
			e018.putLangText("zh_TW", "e足球");
			e018.putLangText("in", "sepakbola");
			e018.setGroupType(emojiGroup.getType());

			// Id 127936, file emoji_621_e42a. Its en text basketball matches that of system entry
			// 1059.
			Emotion e42a = Emotion.create(fileStragedy, EmojiGroup.class);
			e42a.setId("127936");
			e42a.setFileName("emoji_621_e42a");
			e42a.setGroupID(emojiGroup.getId());
			e42a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127936", e42a);
			e42a.setExt(emojiGroup.getExt());
			e42a.setThumbExt("png");
			emojiEmotionList.add(e42a);
			e42a.putLangText("en", "basketball");
			e42a.putLangText("zh_CN", "e篮球");
			e42a.putLangText("zh_TW", "e籃球");
			e42a.putLangText("in", "basket");
			e42a.setGroupType(emojiGroup.getType());

			// Id 127944, file emoji_622_e42b, index 108.
			Emotion e42b = Emotion.create(fileStragedy, EmojiGroup.class);
			e42b.setId("127944");
			e42b.setFileName("emoji_622_e42b");
			e42b.setGroupID(emojiGroup.getId());
			e42b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127944", e42b);
			e42b.setExt(emojiGroup.getExt());
			e42b.setThumbExt("png");
			emojiEmotionList.add(e42b);
			e42b.putLangText("en", "rugby");
			e42b.putLangText("zh_CN", "e橄榄球");
			e42b.putLangText("zh_TW", "e橄欖球");
			e42b.putLangText("in", "rugby");
			e42b.setGroupType(emojiGroup.getType());

			// Id 127921, file emoji_623_e42c, index 109.
			Emotion e42c = Emotion.create(fileStragedy, EmojiGroup.class);
			e42c.setId("127921");
			e42c.setFileName("emoji_623_e42c");
			e42c.setGroupID(emojiGroup.getId());
			e42c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127921", e42c);
			e42c.setExt(emojiGroup.getExt());
			e42c.setThumbExt("png");
			emojiEmotionList.add(e42c);
			e42c.putLangText("en", "billiards");
			e42c.putLangText("zh_CN", "e台球");
			e42c.putLangText("zh_TW", "e臺球");
			e42c.putLangText("in", "billiard");
			e42c.setGroupType(emojiGroup.getType());

			// Id 127946, file emoji_624_e42d, index 110.
			Emotion e42d = Emotion.create(fileStragedy, EmojiGroup.class);
			e42d.setId("127946");
			e42d.setFileName("emoji_624_e42d");
			e42d.setGroupID(emojiGroup.getId());
			e42d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127946", e42d);
			e42d.setExt(emojiGroup.getExt());
			e42d.setThumbExt("png");
			emojiEmotionList.add(e42d);
			e42d.putLangText("en", "swimming");
			e42d.putLangText("zh_CN", "e游泳");
			e42d.putLangText("zh_TW", "e遊泳");
			e42d.putLangText("in", "berenang");
			e42d.setGroupType(emojiGroup.getType());

			// Id 128111, file emoji_625_e429, index 111.
			Emotion e429 = Emotion.create(fileStragedy, EmojiGroup.class);
			e429.setId("128111");
			e429.setFileName("emoji_625_e429");
			e429.setGroupID(emojiGroup.getId());
			e429.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128111", e429);
			e429.setExt(emojiGroup.getExt());
			e429.setThumbExt("png");
			emojiEmotionList.add(e429);
			e429.putLangText("en", "dance");
			e429.putLangText("zh_CN", "e跳舞");
			e429.putLangText("zh_TW", "e跳舞");
			e429.putLangText("in", "menari");
			e429.setGroupType(emojiGroup.getType());

			// Id 128663, file emoji_626_e01b, index 112.
			Emotion e01b = Emotion.create(fileStragedy, EmojiGroup.class);
			e01b.setId("128663");
			e01b.setFileName("emoji_626_e01b");
			e01b.setGroupID(emojiGroup.getId());
			e01b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128663", e01b);
			e01b.setExt(emojiGroup.getExt());
			e01b.setThumbExt("png");
			emojiEmotionList.add(e01b);
			e01b.putLangText("en", "TheSmallCar");
			e01b.putLangText("zh_CN", "e小车");
			e01b.putLangText("zh_TW", "e小車");
			e01b.putLangText("in", "MobilKecil");
			e01b.setGroupType(emojiGroup.getType());

			// Id 9992, file emoji_627_e01d, index 113.
			Emotion e01d = Emotion.create(fileStragedy, EmojiGroup.class);
			e01d.setId("9992");
			e01d.setFileName("emoji_627_e01d");
			e01d.setGroupID(emojiGroup.getId());
			e01d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9992", e01d);
			e01d.setExt(emojiGroup.getExt());
			e01d.setThumbExt("png");
			emojiEmotionList.add(e01d);
			e01d.putLangText("en", "airplane");
			e01d.putLangText("zh_CN", "e飞机");
			e01d.putLangText("zh_TW", "e飛機");
			e01d.putLangText("in", "PesawatTerbang");
			e01d.setGroupType(emojiGroup.getType());

			// Id 128649, file emoji_631_e039, index 114.
			Emotion e039 = Emotion.create(fileStragedy, EmojiGroup.class);
			e039.setId("128649");
			e039.setFileName("emoji_631_e039");
			e039.setGroupID(emojiGroup.getId());
			e039.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128649", e039);
			e039.setExt(emojiGroup.getExt());
			e039.setThumbExt("png");
			emojiEmotionList.add(e039);
			e039.putLangText("en", "train");
			e039.putLangText("zh_CN", "e火车");
			e039.putLangText("zh_TW", "e火車");
			e039.putLangText("in", "KeretaApi");
			e039.setGroupType(emojiGroup.getType());

			// Id 9973, file emoji_632_e01c, index 115.
			Emotion e01c = Emotion.create(fileStragedy, EmojiGroup.class);
			e01c.setId("9973");
			e01c.setFileName("emoji_632_e01c");
			e01c.setGroupID(emojiGroup.getId());
			e01c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9973", e01c);
			e01c.setExt(emojiGroup.getExt());
			e01c.setThumbExt("png");
			emojiEmotionList.add(e01c);
			e01c.putLangText("en", "boat");
			e01c.putLangText("zh_CN", "e船");
			e01c.putLangText("zh_TW", "e船");
			e01c.putLangText("in", "perahu");
			e01c.setGroupType(emojiGroup.getType());

			// Id 128645, file emoji_633_e435, index 116.
			Emotion e435 = Emotion.create(fileStragedy, EmojiGroup.class);
			e435.setId("128645");
			e435.setFileName("emoji_633_e435");
			e435.setGroupID(emojiGroup.getId());
			e435.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128645", e435);
			e435.setExt(emojiGroup.getExt());
			e435.setThumbExt("png");
			emojiEmotionList.add(e435);
			e435.putLangText("en", "metro");
			e435.putLangText("zh_CN", "e地铁");
			e435.putLangText("zh_TW", "e地鐵");
			e435.putLangText("in", "metro");
			e435.setGroupType(emojiGroup.getType());

			// Id 128661, file emoji_634_e15a, index 117.
			Emotion e15a = Emotion.create(fileStragedy, EmojiGroup.class);
			e15a.setId("128661");
			e15a.setFileName("emoji_634_e15a");
			e15a.setGroupID(emojiGroup.getId());
			e15a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128661", e15a);
			e15a.setExt(emojiGroup.getExt());
			e15a.setThumbExt("png");
			emojiEmotionList.add(e15a);
			e15a.putLangText("en", "taxi");
			e15a.putLangText("zh_CN", "e出租车");
			e15a.putLangText("zh_TW", "e出租車");
			e15a.putLangText("in", "taksi");
			e15a.setGroupType(emojiGroup.getType());

			// Id 128690, file emoji_635_e136, index 118.
			Emotion e136 = Emotion.create(fileStragedy, EmojiGroup.class);
			e136.setId("128690");
			e136.setFileName("emoji_635_e136");
			e136.setGroupID(emojiGroup.getId());
			e136.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128690", e136);
			e136.setExt(emojiGroup.getExt());
			e136.setThumbExt("png");
			emojiEmotionList.add(e136);
			e136.putLangText("en", "bicycle");
			e136.putLangText("zh_CN", "e自行车");
			e136.putLangText("zh_TW", "e自行車");
			e136.putLangText("in", "sepeda");
			e136.setGroupType(emojiGroup.getType());

			// Id 128640, file emoji_636_e10d, index 119.
			Emotion e10d = Emotion.create(fileStragedy, EmojiGroup.class);
			e10d.setId("128640");
			e10d.setFileName("emoji_636_e10d");
			e10d.setGroupID(emojiGroup.getId());
			e10d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128640", e10d);
			e10d.setExt(emojiGroup.getExt());
			e10d.setThumbExt("png");
			emojiEmotionList.add(e10d);
			e10d.putLangText("en", "rockets");
			e10d.putLangText("zh_CN", "e火箭");
			e10d.putLangText("zh_TW", "e火箭");
			e10d.putLangText("in", "rockets");
			e10d.setGroupType(emojiGroup.getType());

			// Id 128148, file emoji_711_e023. The 7xx file numbers begin here, and its en text
			// heart-broken matches that of system entry 1068.
			Emotion e023 = Emotion.create(fileStragedy, EmojiGroup.class);
			e023.setId("128148");
			e023.setFileName("emoji_711_e023");
			e023.setGroupID(emojiGroup.getId());
			e023.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128148", e023);
			e023.setExt(emojiGroup.getExt());
			e023.setThumbExt("png");
			emojiEmotionList.add(e023);
			e023.putLangText("en", "heart-broken");
			e023.putLangText("zh_CN", "e心碎");
			e023.putLangText("zh_TW", "e心碎");
			e023.putLangText("in", "PatahHati");
			e023.setGroupType(emojiGroup.getType());

			// Id 11088 is one of two five-digit ids in the emoji group; its file is
			// emoji_712_e32f.
			Emotion e32f = Emotion.create(fileStragedy, EmojiGroup.class);
			e32f.setId("11088");
			e32f.setFileName("emoji_712_e32f");
			e32f.setGroupID(emojiGroup.getId());
			e32f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("11088", e32f);
			e32f.setExt(emojiGroup.getExt());
			e32f.setThumbExt("png");
			emojiEmotionList.add(e32f);
			e32f.putLangText("en", "star");
			e32f.putLangText("zh_CN", "e星星");
			e32f.putLangText("zh_TW", "e星星");
			e32f.putLangText("in", "bintang");
			e32f.setGroupType(emojiGroup.getType());

			// Id 9728, file emoji_713_e04a. Its en text sun matches that of system entry 1077.
			Emotion e04a = Emotion.create(fileStragedy, EmojiGroup.class);
			e04a.setId("9728");
			e04a.setFileName("emoji_713_e04a");
			e04a.setGroupID(emojiGroup.getId());
			e04a.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9728", e04a);
			e04a.setExt(emojiGroup.getExt());
			e04a.setThumbExt("png");
			emojiEmotionList.add(e04a);
			e04a.putLangText("en", "sun");
			e04a.putLangText("zh_CN", "e太阳");
			e04a.putLangText("zh_TW", "e太陽");
			e04a.putLangText("in", "matahari");
			e04a.setGroupType(emojiGroup.getType());

			// Id 127769, file emoji_714_e04c. Its en text moon matches that of system entry 1076.
			Emotion e04c = Emotion.create(fileStragedy, EmojiGroup.class);
			e04c.setId("127769");
			e04c.setFileName("emoji_714_e04c");
			e04c.setGroupID(emojiGroup.getId());
			e04c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127769", e04c);
			e04c.setExt(emojiGroup.getExt());
			e04c.setThumbExt("png");
			emojiEmotionList.add(e04c);
			e04c.putLangText("en", "moon");
			e04c.putLangText("zh_CN", "e月亮");
			e04c.putLangText("zh_TW", "e月亮");
			e04c.putLangText("in", "bulan");
			e04c.setGroupType(emojiGroup.getType());

			// Id 128161, file emoji_715_e10f, index 124.
			Emotion e10f = Emotion.create(fileStragedy, EmojiGroup.class);
			e10f.setId("128161");
			e10f.setFileName("emoji_715_e10f");
			e10f.setGroupID(emojiGroup.getId());
			e10f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128161", e10f);
			e10f.setExt(emojiGroup.getExt());
			e10f.setThumbExt("png");
			emojiEmotionList.add(e10f);
			e10f.putLangText("en", "LampBulL");
			e10f.putLangText("zh_CN", "e灯泡");
			e10f.putLangText("zh_TW", "e燈泡");
			e10f.putLangText("in", "LampBulL");
			e10f.setGroupType(emojiGroup.getType());

			// Id 128293, file emoji_716_e11d, index 125.
			Emotion e11d = Emotion.create(fileStragedy, EmojiGroup.class);
			e11d.setId("128293");
			e11d.setFileName("emoji_716_e11d");
			e11d.setGroupID(emojiGroup.getId());
			e11d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128293", e11d);
			e11d.setExt(emojiGroup.getExt());
			e11d.setThumbExt("png");
			emojiEmotionList.add(e11d);
			e11d.putLangText("en", "flame");
			e11d.putLangText("zh_CN", "e火焰");
			e11d.putLangText("zh_TW", "e火焰");
			e11d.putLangText("in", "api");
			e11d.setGroupType(emojiGroup.getType());

			// Id 128176, file emoji_717_e12f, index 126.
			Emotion e12f = Emotion.create(fileStragedy, EmojiGroup.class);
			e12f.setId("128176");
			e12f.setFileName("emoji_717_e12f");
			e12f.setGroupID(emojiGroup.getId());
			e12f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128176", e12f);
			e12f.setExt(emojiGroup.getExt());
			e12f.setThumbExt("png");
			emojiEmotionList.add(e12f);
			e12f.putLangText("en", "wallet");
			e12f.putLangText("zh_CN", "e钱袋");
			e12f.putLangText("zh_TW", "e錢袋");
			e12f.putLangText("in", "dompet");
			e12f.setGroupType(emojiGroup.getType());

			// Id 128137, file emoji_721_e13b, index 127.
			Emotion e13b = Emotion.create(fileStragedy, EmojiGroup.class);
			e13b.setId("128137");
			e13b.setFileName("emoji_721_e13b");
			e13b.setGroupID(emojiGroup.getId());
			e13b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128137", e13b);
			e13b.setExt(emojiGroup.getExt());
			e13b.setThumbExt("png");
			emojiEmotionList.add(e13b);
			e13b.putLangText("en", "TakeAnInjection");
			e13b.putLangText("zh_CN", "e打针");
			e13b.putLangText("zh_TW", "e打針");
			e13b.putLangText("in", "Disuntik");
			e13b.setGroupType(emojiGroup.getType());

			// Id 128164, file emoji_722_e13c. Its en text sleep matches that of system entry 1009.
			Emotion e13c = Emotion.create(fileStragedy, EmojiGroup.class);
			e13c.setId("128164");
			e13c.setFileName("emoji_722_e13c");
			e13c.setGroupID(emojiGroup.getId());
			e13c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128164", e13c);
			e13c.setExt(emojiGroup.getExt());
			e13c.setThumbExt("png");
			emojiEmotionList.add(e13c);
			e13c.putLangText("en", "sleep");
			e13c.putLangText("zh_CN", "e睡觉");
			e13c.putLangText("zh_TW", "e睡觉");
			e13c.putLangText("in", "tidur");
			e13c.setGroupType(emojiGroup.getType());

			// Id 9889, file emoji_723_e13d, index 129. Its en text lightning matches that of
			// system entry 1070.
			Emotion e13d = Emotion.create(fileStragedy, EmojiGroup.class);
			e13d.setId("9889");
			e13d.setFileName("emoji_723_e13d");
			e13d.setGroupID(emojiGroup.getId());
			e13d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9889", e13d);
			e13d.setExt(emojiGroup.getExt());
			e13d.setThumbExt("png");
			emojiEmotionList.add(e13d);
			e13d.putLangText("en", "lightning");
			e13d.putLangText("zh_CN", "e闪电");
			e13d.putLangText("zh_TW", "e閃電");
			e13d.putLangText("in", "petir");
			e13d.setGroupType(emojiGroup.getType());

			// Id 128168, file emoji_724_e330, index 130.
			Emotion e330 = Emotion.create(fileStragedy, EmojiGroup.class);
			e330.setId("128168");
			e330.setFileName("emoji_724_e330");
			e330.setGroupID(emojiGroup.getId());
			e330.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128168", e330);
			e330.setExt(emojiGroup.getExt());
			e330.setThumbExt("png");
			emojiEmotionList.add(e330);
			e330.putLangText("en", "wind");
			e330.putLangText("zh_CN", "e风");
			e330.putLangText("zh_TW", "e風");
			e330.putLangText("in", "angin");
			e330.setGroupType(emojiGroup.getType());

			// Id 128166, file emoji_725_e331, index 131.
			Emotion e331 = Emotion.create(fileStragedy, EmojiGroup.class);
			e331.setId("128166");
			e331.setFileName("emoji_725_e331");
			e331.setGroupID(emojiGroup.getId());
			e331.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128166", e331);
			e331.setExt(emojiGroup.getExt());
			e331.setThumbExt("png");
			emojiEmotionList.add(e331);
			e331.putLangText("en", "WaterDrop");
			e331.putLangText("zh_CN", "e水滴");
			e331.putLangText("zh_TW", "e水滴");
			e331.putLangText("in", "ButiranAir");
			e331.setGroupType(emojiGroup.getType());

			// Id 128684, file emoji_726_e30e, index 132.
			Emotion e30e = Emotion.create(fileStragedy, EmojiGroup.class);
			e30e.setId("128684");
			e30e.setFileName("emoji_726_e30e");
			e30e.setGroupID(emojiGroup.getId());
			e30e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128684", e30e);
			e30e.setExt(emojiGroup.getExt());
			e30e.setThumbExt("png");
			emojiEmotionList.add(e30e);
			e30e.putLangText("en", "cigarette");
			e30e.putLangText("zh_CN", "e香烟");
			e30e.putLangText("zh_TW", "e香煙");
			e30e.putLangText("in", "rokok");
			e30e.setGroupType(emojiGroup.getType());

			// Id 127873, file emoji_727_e112. Its en text gift matches that of system entry 1078.
			Emotion e112 = Emotion.create(fileStragedy, EmojiGroup.class);
			e112.setId("127873");
			e112.setFileName("emoji_727_e112");
			e112.setGroupID(emojiGroup.getId());
			e112.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127873", e112);
			e112.setExt(emojiGroup.getExt());
			e112.setThumbExt("png");
			emojiEmotionList.add(e112);
			e112.putLangText("en", "gift");
			e112.putLangText("zh_CN", "e礼物");
			e112.putLangText("zh_TW", "e禮物");
			e112.putLangText("in", "hadiah");
			e112.setGroupType(emojiGroup.getType());

			// Id 9748, file emoji_731_e04b, index 134. It is one below the 9749 used earlier, in
			// an unrelated position.
			Emotion e04b = Emotion.create(fileStragedy, EmojiGroup.class);
			e04b.setId("9748");
			e04b.setFileName("emoji_731_e04b");
			e04b.setGroupID(emojiGroup.getId());
			e04b.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9748", e04b);
			e04b.setExt(emojiGroup.getExt());
			e04b.setThumbExt("png");
			emojiEmotionList.add(e04b);
			e04b.putLangText("en", "umbrella");
			e04b.putLangText("zh_CN", "e雨伞");
			e04b.putLangText("zh_TW", "e雨傘");
			e04b.putLangText("in", "payung");
			e04b.setGroupType(emojiGroup.getType());

			// Id 128299, file emoji_732_e113, index 135.
			Emotion e113 = Emotion.create(fileStragedy, EmojiGroup.class);
			e113.setId("128299");
			e113.setFileName("emoji_732_e113");
			e113.setGroupID(emojiGroup.getId());
			e113.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128299", e113);
			e113.setExt(emojiGroup.getExt());
			e113.setThumbExt("png");
			emojiEmotionList.add(e113);
			e113.putLangText("en", "handgun");
			e113.putLangText("zh_CN", "e手枪");
			e113.putLangText("zh_TW", "e手槍");
			e113.putLangText("in", "pistol");
			e113.setGroupType(emojiGroup.getType());

			// Id 128701, file emoji_733_e140, index 136.
			Emotion e140 = Emotion.create(fileStragedy, EmojiGroup.class);
			e140.setId("128701");
			e140.setFileName("emoji_733_e140");
			e140.setGroupID(emojiGroup.getId());
			e140.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128701", e140);
			e140.setExt(emojiGroup.getExt());
			e140.setThumbExt("png");
			emojiEmotionList.add(e140);
			e140.putLangText("en", "closestool");
			e140.putLangText("zh_CN", "e马桶");
			e140.putLangText("zh_TW", "e馬桶");
			e140.putLangText("in", "kloset");
			e140.setGroupType(emojiGroup.getType());

			// Id 128677, file emoji_734_e14e, index 137.
			Emotion e14e = Emotion.create(fileStragedy, EmojiGroup.class);
			e14e.setId("128677");
			e14e.setFileName("emoji_734_e14e");
			e14e.setGroupID(emojiGroup.getId());
			e14e.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128677", e14e);
			e14e.setExt(emojiGroup.getExt());
			e14e.setThumbExt("png");
			emojiEmotionList.add(e14e);
			e14e.putLangText("en", "TrafficLight");
			e14e.putLangText("zh_CN", "e红绿灯");
			e14e.putLangText("zh_TW", "e紅綠燈");
			e14e.putLangText("in", "LampuMerah");
			e14e.setGroupType(emojiGroup.getType());

			// Id 128089, file emoji_735_e322, index 138.
			Emotion e322 = Emotion.create(fileStragedy, EmojiGroup.class);
			e322.setId("128089");
			e322.setFileName("emoji_735_e322");
			e322.setGroupID(emojiGroup.getId());
			e322.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128089", e322);
			e322.setExt(emojiGroup.getExt());
			e322.setThumbExt("png");
			emojiEmotionList.add(e322);
			e322.putLangText("en", "underwear");
			e322.putLangText("zh_CN", "e内衣");
			e322.putLangText("zh_TW", "e內衣");
			e322.putLangText("in", "celanadalam");
			e322.setGroupType(emojiGroup.getType());

			// Id 128344, file emoji_736_e02c, index 139.
			Emotion e02c = Emotion.create(fileStragedy, EmojiGroup.class);
			e02c.setId("128344");
			e02c.setFileName("emoji_736_e02c");
			e02c.setGroupID(emojiGroup.getId());
			e02c.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128344", e02c);
			e02c.setExt(emojiGroup.getExt());
			e02c.setThumbExt("png");
			emojiEmotionList.add(e02c);
			e02c.putLangText("en", "clock");
			e02c.putLangText("zh_CN", "e时钟");
			e02c.putLangText("zh_TW", "e時鐘");
			e02c.putLangText("in", "jam");
			e02c.setGroupType(emojiGroup.getType());

			// Id 128704, file emoji_811_e13f. The 8xx file numbers begin here.
			Emotion e13f = Emotion.create(fileStragedy, EmojiGroup.class);
			e13f.setId("128704");
			e13f.setFileName("emoji_811_e13f");
			e13f.setGroupID(emojiGroup.getId());
			e13f.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128704", e13f);
			e13f.setExt(emojiGroup.getExt());
			e13f.setThumbExt("png");
			emojiEmotionList.add(e13f);
			e13f.putLangText("en", "TakeAShower");
			e13f.putLangText("zh_CN", "e沐浴");
			e13f.putLangText("zh_TW", "e沐浴");
			e13f.putLangText("in", "mandi");
			e13f.setGroupType(emojiGroup.getType());

			// Id 127797, file emoji_812_e308, index 141.
			Emotion e308 = Emotion.create(fileStragedy, EmojiGroup.class);
			e308.setId("127797");
			e308.setFileName("emoji_812_e308");
			e308.setGroupID(emojiGroup.getId());
			e308.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127797", e308);
			e308.setExt(emojiGroup.getExt());
			e308.setThumbExt("png");
			emojiEmotionList.add(e308);
			e308.putLangText("en", "cactus");
			e308.putLangText("zh_CN", "e仙人掌");
			e308.putLangText("zh_TW", "e仙人掌");
			e308.putLangText("in", "kaktus");
			e308.setGroupType(emojiGroup.getType());

			// Id 127803, file emoji_813_e305, index 142.
			Emotion e305 = Emotion.create(fileStragedy, EmojiGroup.class);
			e305.setId("127803");
			e305.setFileName("emoji_813_e305");
			e305.setGroupID(emojiGroup.getId());
			e305.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127803", e305);
			e305.setExt(emojiGroup.getExt());
			e305.setThumbExt("png");
			emojiEmotionList.add(e305);
			e305.putLangText("en", "sunflower");
			e305.putLangText("zh_CN", "e向日葵");
			e305.putLangText("zh_TW", "e向日葵");
			e305.putLangText("in", "BungaMatahari");
			e305.setGroupType(emojiGroup.getType());

			// Id 127796, file emoji_814_e307, index 143.
			Emotion e307 = Emotion.create(fileStragedy, EmojiGroup.class);
			e307.setId("127796");
			e307.setFileName("emoji_814_e307");
			e307.setGroupID(emojiGroup.getId());
			e307.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127796", e307);
			e307.setExt(emojiGroup.getExt());
			e307.setThumbExt("png");
			emojiEmotionList.add(e307);
			e307.putLangText("en", "CoconutTree");
			e307.putLangText("zh_CN", "e椰树");
			e307.putLangText("zh_TW", "e椰樹");
			e307.putLangText("in", "PohonKelapa");
			e307.setGroupType(emojiGroup.getType());

			// Id 127975, file emoji_815_e154, index 144. Its texts mix upper and lower case, so
			// case-sensitive matching on them would fail for a differently cased query.
			Emotion e154 = Emotion.create(fileStragedy, EmojiGroup.class);
			e154.setId("127975");
			e154.setFileName("emoji_815_e154");
			e154.setGroupID(emojiGroup.getId());
			e154.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127975", e154);
			e154.setExt(emojiGroup.getExt());
			e154.setThumbExt("png");
			emojiEmotionList.add(e154);
			e154.putLangText("en", "aTM");
			e154.putLangText("zh_CN", "eaTM");
			e154.putLangText("zh_TW", "eaTM");
			e154.putLangText("in", "ATM");
			e154.setGroupType(emojiGroup.getType());

			// Id 128702, file emoji_816_e309, index 145.
			Emotion e309 = Emotion.create(fileStragedy, EmojiGroup.class);
			e309.setId("128702");
			e309.setFileName("emoji_816_e309");
			e309.setGroupID(emojiGroup.getId());
			e309.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128702", e309);
			e309.setExt(emojiGroup.getExt());
			e309.setThumbExt("png");
			emojiEmotionList.add(e309);
			e309.putLangText("en", "Wc");
			e309.putLangText("zh_CN", "eWc");
			e309.putLangText("zh_TW", "eWc");
			e309.putLangText("in", "WC");
			e309.setGroupType(emojiGroup.getType());

			// Id 11093 is the other five-digit id; its file is emoji_817_e332 and its texts are
			// single letters.
			Emotion e332 = Emotion.create(fileStragedy, EmojiGroup.class);
			e332.setId("11093");
			e332.setFileName("emoji_817_e332");
			e332.setGroupID(emojiGroup.getId());
			e332.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("11093", e332);
			e332.setExt(emojiGroup.getExt());
			e332.setThumbExt("png");
			emojiEmotionList.add(e332);
			e332.putLangText("en", "O");
			e332.putLangText("zh_CN", "eO");
			e332.putLangText("zh_TW", "eO");
			e332.putLangText("in", "O");
			e332.setGroupType(emojiGroup.getType());

			// Id 10060 with file emoji_821_e333. Its texts use the multiplication sign, a
			// non-ASCII character, not the letter x.
			Emotion e333 = Emotion.create(fileStragedy, EmojiGroup.class);
			e333.setId("10060");
			e333.setFileName("emoji_821_e333");
			e333.setGroupID(emojiGroup.getId());
			e333.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("10060", e333);
			e333.setExt(emojiGroup.getExt());
			e333.setThumbExt("png");
			emojiEmotionList.add(e333);
			e333.putLangText("en", "×");
			e333.putLangText("zh_CN", "e×");
			e333.putLangText("zh_TW", "e×");
			e333.putLangText("in", "×");
			e333.setGroupType(emojiGroup.getType());

			// Id 128162, file emoji_822_e334, index 148.
			Emotion e334 = Emotion.create(fileStragedy, EmojiGroup.class);
			e334.setId("128162");
			e334.setFileName("emoji_822_e334");
			e334.setGroupID(emojiGroup.getId());
			e334.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("128162", e334);
			e334.setExt(emojiGroup.getExt());
			e334.setThumbExt("png");
			emojiEmotionList.add(e334);
			e334.putLangText("en", "frown");
			e334.putLangText("zh_CN", "e皱眉");
			e334.putLangText("zh_TW", "e皺眉");
			e334.putLangText("in", "bete");
			e334.setGroupType(emojiGroup.getType());

			// Id 10068, file emoji_823_e336. Its texts use the full-width question mark, which
			// does not equal the ASCII question mark.
			Emotion e336 = Emotion.create(fileStragedy, EmojiGroup.class);
			e336.setId("10068");
			e336.setFileName("emoji_823_e336");
			e336.setGroupID(emojiGroup.getId());
			e336.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("10068", e336);
			e336.setExt(emojiGroup.getExt());
			e336.setThumbExt("png");
			emojiEmotionList.add(e336);
			e336.putLangText("en", "？");
			e336.putLangText("zh_CN", "e？");
			e336.putLangText("zh_TW", "e？");
			e336.putLangText("in", "？");
			e336.setGroupType(emojiGroup.getType());

			// Id 10069, file emoji_824_e337. Its texts use the full-width exclamation mark,
			// likewise not the ASCII character.
			Emotion e337 = Emotion.create(fileStragedy, EmojiGroup.class);
			e337.setId("10069");
			e337.setFileName("emoji_824_e337");
			e337.setGroupID(emojiGroup.getId());
			e337.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("10069", e337);
			e337.setExt(emojiGroup.getExt());
			e337.setThumbExt("png");
			emojiEmotionList.add(e337);
			e337.putLangText("en", "！");
			e337.putLangText("zh_CN", "e！");
			e337.putLangText("zh_TW", "e！");
			e337.putLangText("in", "！");
			e337.setGroupType(emojiGroup.getType());

			// Id 127744, file emoji_825_e443. Its en and in texts are the same.
			Emotion e443 = Emotion.create(fileStragedy, EmojiGroup.class);
			e443.setId("127744");
			e443.setFileName("emoji_825_e443");
			e443.setGroupID(emojiGroup.getId());
			e443.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127744", e443);
			e443.setExt(emojiGroup.getExt());
			e443.setThumbExt("png");
			emojiEmotionList.add(e443);
			e443.putLangText("en", "SolenoidCoil");
			e443.putLangText("zh_CN", "e螺线圈");
			e443.putLangText("zh_TW", "e螺線圈");
			e443.putLangText("in", "SolenoidCoil");
			e443.setGroupType(emojiGroup.getType());

			// Id 127974, file emoji_826_e14d, index 152.
			Emotion e14d = Emotion.create(fileStragedy, EmojiGroup.class);
			e14d.setId("127974");
			e14d.setFileName("emoji_826_e14d");
			e14d.setGroupID(emojiGroup.getId());
			e14d.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127974", e14d);
			e14d.setExt(emojiGroup.getExt());
			e14d.setThumbExt("png");
			emojiEmotionList.add(e14d);
			e14d.putLangText("en", "bank");
			e14d.putLangText("zh_CN", "e银行");
			e14d.putLangText("zh_TW", "e銀行");
			e14d.putLangText("in", "bank");
			e14d.setGroupType(emojiGroup.getType());

			// Id 127968, file emoji_827_e036, index 153.
			Emotion e036 = Emotion.create(fileStragedy, EmojiGroup.class);
			e036.setId("127968");
			e036.setFileName("emoji_827_e036");
			e036.setGroupID(emojiGroup.getId());
			e036.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127968", e036);
			e036.setExt(emojiGroup.getExt());
			e036.setThumbExt("png");
			emojiEmotionList.add(e036);
			e036.putLangText("en", "house");
			e036.putLangText("zh_CN", "e房子");
			e036.putLangText("zh_TW", "e房子");
			e036.putLangText("in", "rumah");
			e036.setGroupType(emojiGroup.getType());

			// Id 9962, file emoji_831_e037, index 154.
			Emotion e037 = Emotion.create(fileStragedy, EmojiGroup.class);
			e037.setId("9962");
			e037.setFileName("emoji_831_e037");
			e037.setGroupID(emojiGroup.getId());
			e037.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("9962", e037);
			e037.setExt(emojiGroup.getExt());
			e037.setThumbExt("png");
			emojiEmotionList.add(e037);
			e037.putLangText("en", "church");
			e037.putLangText("zh_CN", "e教堂");
			e037.putLangText("zh_TW", "e教堂");
			e037.putLangText("in", "gereja");
			e037.setGroupType(emojiGroup.getType());

			// Id 127973, file emoji_832_e155, index 155.
			Emotion e155 = Emotion.create(fileStragedy, EmojiGroup.class);
			e155.setId("127973");
			e155.setFileName("emoji_832_e155");
			e155.setGroupID(emojiGroup.getId());
			e155.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127973", e155);
			e155.setExt(emojiGroup.getExt());
			e155.setThumbExt("png");
			emojiEmotionList.add(e155);
			e155.putLangText("en", "hospital");
			e155.putLangText("zh_CN", "e医院");
			e155.putLangText("zh_TW", "e醫院");
			e155.putLangText("in", "rumahsakit");
			e155.setGroupType(emojiGroup.getType());

			// Id 127978, file emoji_833_e156, index 156.
			Emotion e156 = Emotion.create(fileStragedy, EmojiGroup.class);
			e156.setId("127978");
			e156.setFileName("emoji_833_e156");
			e156.setGroupID(emojiGroup.getId());
			e156.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127978", e156);
			e156.setExt(emojiGroup.getExt());
			e156.setThumbExt("png");
			emojiEmotionList.add(e156);
			e156.putLangText("en", "ConvenienceStore");
			e156.putLangText("zh_CN", "e便利店");
			e156.putLangText("zh_TW", "e便利店");
			e156.putLangText("in", "SuperMarket");
			e156.setGroupType(emojiGroup.getType());

			// Id 127979, file emoji_834_e157, index 157.
			Emotion e157 = Emotion.create(fileStragedy, EmojiGroup.class);
			e157.setId("127979");
			e157.setFileName("emoji_834_e157");
			e157.setGroupID(emojiGroup.getId());
			e157.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127979", e157);
			e157.setExt(emojiGroup.getExt());
			e157.setThumbExt("png");
			emojiEmotionList.add(e157);
			e157.putLangText("en", "school");
			e157.putLangText("zh_CN", "e学校");
			e157.putLangText("zh_TW", "e學校");
			e157.putLangText("in", "sekolah");
			e157.setGroupType(emojiGroup.getType());

			// Id 127977, file emoji_835_e501, the last emoji entry, at index 158. A new entry
			// added after it lands at the end of the array whatever its id.
			Emotion e501 = Emotion.create(fileStragedy, EmojiGroup.class);
			e501.setId("127977");
			e501.setFileName("emoji_835_e501");
			e501.setGroupID(emojiGroup.getId());
			e501.setGroupDirName("smiley_emoji");
			emojiGroup.addEmotion("127977", e501);
			e501.setExt(emojiGroup.getExt());
			e501.setThumbExt("png");
			emojiEmotionList.add(e501);
			e501.putLangText("en", "grogshop");
			e501.putLangText("zh_CN", "e酒店");
			e501.putLangText("zh_TW", "e酒店");
			e501.putLangText("in", "hotel");
			e501.setGroupType(emojiGroup.getType());

			// The emoji array is built as the system one was, in list order, and only after the
			// last entry has been added.
			emojiGroup.setEmotionArrays(emojiEmotionList
					.toArray(new Emotion[emojiEmotionList.size()]));

			// The emoji group becomes element 1 of the result, after the system group.
			groupList.add(emojiGroup);

			// Published only now, with both groups complete. From here on every call returns this
			// same list and never rebuilds it, even if the manager's factory or strategy later
			// changes.
			sGroupList = groupList;
		}
		// Returns the cached list; on the first successful call this is the list just built.
		return sGroupList;
	}
}
