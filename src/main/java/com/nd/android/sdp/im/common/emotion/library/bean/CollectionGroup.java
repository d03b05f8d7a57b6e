/*
 * Collected-emotions group that lays out its pictures in pages of getColumn() × getRow() cells,
 * with an add button fixed in the first cell of page 0 that shifts every stored emotion one slot
 * later. getEmotion, getPageCount and getEmotionCount all count that extra slot, and getGridView
 * uses them to build each page as a table of rows. All cells share one long-click flag, so a press
 * that began as a long click is reported as ended on release or cancel.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.R;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.ImageUtils;
import com.nd.android.sdp.im.common.emotion.library.view.OnEmotionLongClickListener;

import java.util.Locale;

/**
 * 
 * 收藏表情夹组
 *
 */
public class CollectionGroup extends PicGroup {

	public CollectionGroup(Context ctx, IFileStragedy fileStragedy) {
		super(fileStragedy);
		// The group name comes from a localized string resource, not from the file strategy.
		groupName = ctx.getString(R.string.emotion_i_like);
	}
	
	@Override
	public Emotion getEmotion(int pageIndex, int position) {
		// Returns a new add button on each call; other positions shift down by one, so with 4
		// columns and 2 rows page 0 position 3 reads index 2 and page 1 position 0 reads index 7.
		if (position == 0 && pageIndex == 0) {
			return new CollectionAddEmotion();
		}
		// 第一个位置是添加按钮，后面的表情下标需减一
		return mEmotionArrays[pageIndex * (getColumn() * getRow()) + position - 1];
	}
	
	@Override
	public int getPageCount() {
		// With no emotions loaded there is still one page, holding only the add button.
		if (mEmotionArrays == null) {
			return 1;
		}
		// The add button counts as one more item: 10 emotions in 8-cell pages give ceil(11 / 8) =
		// 2 pages.
		return (int) Math.ceil(((float) (mEmotionArrays.length + 1)) / (getColumn() * getRow()));
	}
	
	@Override
	public int getEmotionCount(int pageIndex) {
		// Counts the entries of mEmotions, not the length of mEmotionArrays.
		int size = mEmotions.keySet().size();
		int count = 0;
		// A page is full when the last emotion index it needs, (pageIndex + 1) × cells − 1, is
		// within size; with 8 cells and size 10, page 0 holds 8 and page 1 gets 10 − 8 + 1 = 3,
		// and with size 0 page 0 gets 1, just the add button.
		if ((pageIndex + 1) * (getColumn() * getRow()) - 1 <= size) {
			count = getRow() * getColumn();
		} else {
			count = size - pageIndex * (getColumn() * getRow()) + 1;
		}
		return count;
	}
	
	
	/**
	 * Set by a cell's long click and cleared on that press's release or cancel, so onLongClickEnd
	 * follows only an onLongClickStart.
	 */
	private boolean mIsEmotionLongClick;
	
	
	@Override
	public View getGridView(Context ctx,final int pageIndex,final int gridWidth, View.OnClickListener onClickListener,
			final OnEmotionLongClickListener  onEmotionLongClickListener) {
		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		FrameLayout frameLayout = (FrameLayout)layoutInflater.inflate(R.layout.emotion_lib_pager_emotion, null);
		TableLayout tableLayout = (TableLayout)frameLayout.getChildAt(0);
		
		int emotionCount = getEmotionCount(pageIndex);
		if(emotionCount>0) {
			// Rows are sized from the last cell index: 3 cells in 4 columns give count 2 and one
			// row of 2 % 4 + 1 = 3 cells, while 8 cells give two rows of 4.
			int count = emotionCount-1;
			int rowCount = count / getColumn() + 1;
			for (int i = 0; i < rowCount; i++) {
				TableRow tableRow = new TableRow(ctx);
				int row = i < rowCount - 1 ? getColumn() : count % getColumn() + 1;
				for (int j = 0; j < row; j++) {
					final Emotion emotion = getEmotion(pageIndex, i * getColumn() + j);
					LinearLayout linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.emotion_lib_view_item_pic_emotion, null);
					
					final ImageView  emotionView = (ImageView) linearLayout.getChildAt(0);
					emotionView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					ImageUtils.displayImage(emotionView,emotion.getThumbFileName());
					
					linearLayout.setOnClickListener(onClickListener);
					
					linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							mIsEmotionLongClick = true;
							onEmotionLongClickListener.onLongClickStart(v);
							return true;
						}
					});
					
					linearLayout.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// 按下时显示选中背景
								if (!(emotion instanceof CollectionAddEmotion)) {
									emotionView.setBackgroundResource(R.drawable.emotion_view_selectemotion_bg);
								} else {
									emotionView.setImageResource(R.drawable.emotion_view_collection_add_selected);
								}
								break;
							case MotionEvent.ACTION_MOVE:
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
								// 上面两种情况下会恢复原样
								if (!(emotion instanceof CollectionAddEmotion)) {
									emotionView.setBackgroundColor(v.getResources().getColor(android.R.color.transparent));
								} else {
									emotionView.setImageResource(R.drawable.emotion_view_collection_add_normal);
								}
								if (mIsEmotionLongClick) {
									onEmotionLongClickListener.onLongClickEnd(v);
									mIsEmotionLongClick = false;
								}
								break;
							}
							// Returning false leaves the event unconsumed, so the click and
							// long-click listeners still fire.
							return false;
						}
					});
					
					tableRow.addView(linearLayout);
					TableRow.LayoutParams params = (TableRow.LayoutParams) linearLayout.getLayoutParams();
					// Each cell takes an equal share of the grid width.
					params.width = gridWidth / getColumn();
					linearLayout.setLayoutParams(params);
					// The tag carries the emotion so the shared click listener can tell which cell
					// was pressed.
					linearLayout.setTag(emotion);
					// The content description prefers the text for the default locale and falls
					// back to encode(); any exception leaves it unset.
					try {
						String text = emotion.getLangText(Locale.getDefault());
						if (!TextUtils.isEmpty(text)) {
							emotionView.setContentDescription(text);
						} else {
							emotionView.setContentDescription(String.valueOf(emotion.encode()));
						}
					} catch (Exception e) {
					}
				}
				tableLayout.addView(tableRow);
			}
		}else {
			// When there are no cells, the layout's second child, a text view, is shown instead of
			// the table.
			TextView textView = (TextView)frameLayout.getChildAt(1);
			textView.setVisibility(View.VISIBLE);
		}
		return frameLayout;
	}

	@Override
	public String getNormalImg() {
		// The normal and selected images are the same drawable, so the tab icon does not change
		// when selected.
		return "drawable://" + R.drawable.emotion_view_tab_collections;
	}


	@Override
	public String getSelectedImg() {
		return "drawable://" + R.drawable.emotion_view_tab_collections;
	}

}
