/*
 * Lays out a picture emotion group as pages of a grid with 2 rows, and 4 columns in portrait or 7
 * in landscape. The orientation is read from the app context on every call. getEmotionCount and
 * getEmotion turn a page index and an in-page position into a flat index into mEmotionArrays.
 * getGridView uses them to build a table of inflated items, each sized to the given width divided
 * by the column count. Every item shares the mIsEmotionLongClick flag, which the long-click
 * listener sets and the following touch UP or CANCEL clears while calling onLongClickEnd.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.content.res.Configuration;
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
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Locale;

public class PicGroup extends Group
{
	public static final int DEFAULT_PORTRAIT_COLUMN = 4;
	public static final int DEFAULT_LANDSCAPE_COLUMN = 7;
	/**
	 * 默认行数
	 */
	public static final int DEFAULT_ROW = 2;
	
	/**
	 * Set by the long-click listener of any item in grids built by this group, so that a later UP
	 * or CANCEL on an item ends the long click once and resets the flag.
	 */
	private boolean mIsEmotionLongClick;

	public PicGroup(IFileStragedy stragedy)
	{
		super(stragedy);
	}
	
	@Override
	public int getColumn()
	{
		// Because this is evaluated per call, page size and page count follow rotation: with 2
		// rows a page holds 8 items in portrait and 14 in landscape.
		if (AppContextUtils.getContext().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return DEFAULT_LANDSCAPE_COLUMN;
		}
		else {
			return DEFAULT_PORTRAIT_COLUMN;
		}
	}

	@Override
	public Emotion getEmotion(int pageIndex, int position)
	{
		// Flat index is page times page size plus position, e.g. portrait page 1, position 3 gives
		// 1 * 8 + 3 = 11.
		return mEmotionArrays[pageIndex * (getColumn() * getRow()) + position];
	}

	@Override
	public int getEmotionCount(int pageIndex)
	{
		int emotionCount = mEmotions.keySet().size();
		// Full pages return the page size and the last partial page returns the remainder, e.g. 11
		// emotions in portrait: page 0 gives 8, page 1 gives 11 - 8 = 3.
		if ((pageIndex + 1) * (getColumn() * getRow()) <= emotionCount)
		{
			return getRow() * getColumn();
		}
		else
		{
			return emotionCount - pageIndex * (getColumn() * getRow());
		}
	}

	@Override
	public View getGridView(Context context, int pageIndex, int width,
			View.OnClickListener listener, final OnEmotionLongClickListener onEmotionLongClickListener)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		FrameLayout view = (FrameLayout) inflater.inflate(
				R.layout.emotion_lib_pager_emotion, null);
		TableLayout table = (TableLayout) view.getChildAt(0);
		TableRow row = null;
		LinearLayout.LayoutParams imageLayoutParams = null;

		int itemCount = getEmotionCount(pageIndex);
		// Ceiling division of items by columns: 3 items over 4 columns give (3 - 1) / 4 + 1 = 1
		// line, 8 items give 2 lines.
		int lineCount = (itemCount - 1) / getColumn() + 1;
		for (int line = 0; line < lineCount; line++)
		{
			row = new TableRow(context);
			int end = 0;
			if (line < lineCount - 1)
			{
				end = getColumn();
			}
			else
			{
				// The last line takes the remainder mapped into 1..column, so a full last line
				// still gets every column: 8 items give 7 % 4 + 1 = 4, 3 items give 3.
				end = (itemCount - 1) % getColumn() + 1;
			}
			for (int col = 0; col < end; col++)
			{
				final LinearLayout itemLayout = (LinearLayout) inflater.inflate(
						R.layout.emotion_lib_view_item_textpic_emotion, null);
				final ImageView emotionView = (ImageView) itemLayout.getChildAt(0);
				emotionView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				Emotion emotion = getEmotion(pageIndex, line * getColumn() + col);
				ImageUtils.displayImage(emotionView, emotion.getThumbFileName());
				TextView textview = (TextView) itemLayout.getChildAt(1);
				String descr = emotion.getLangText(Locale.getDefault());
				textview.setText(descr);
				// The shared click listener can identify the emotion through the tag set on this
				// item below.
				itemLayout.setOnClickListener(listener);
				
				itemLayout.setOnLongClickListener(new View.OnLongClickListener()
				{
					
					@Override
					public boolean onLongClick(View v)
					{
						mIsEmotionLongClick = true;
						onEmotionLongClickListener.onLongClickStart(v);
						return true;
					}
				});
				itemLayout.setOnTouchListener(new View.OnTouchListener()
				{
					
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:
								// Highlights the icon while pressed; onTouch returns false so the
								// click and long-click listeners still receive the gesture.
								emotionView.setBackgroundResource(R.drawable.emotion_view_selectemotion_bg);
								break;
							case MotionEvent.ACTION_MOVE:
								break;
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_UP:
								emotionView.setBackgroundColor(v
										.getResources()
										.getColor(
												android.R.color.transparent));
								if (mIsEmotionLongClick)
								{
									onEmotionLongClickListener.onLongClickEnd(v);
									mIsEmotionLongClick = false;
								}
								break;
						}
						return false;
					}
				});
				row.addView(itemLayout);
				// Layout params are only present once the item is added to the row, so this must
				// follow row.addView; TableRow.LayoutParams extends LinearLayout.LayoutParams,
				// which allows the assignment.
				imageLayoutParams = (TableRow.LayoutParams) itemLayout
						.getLayoutParams();
				imageLayoutParams.width = width / getColumn();
				itemLayout.setLayoutParams(imageLayoutParams);
				itemLayout.setTag(emotion);
				// Uses the localized text as the accessibility description and falls back to the
				// encoded emotion value when that text is empty.
				try{
					if(!TextUtils.isEmpty(descr))
						emotionView.setContentDescription(descr);
					else
						emotionView.setContentDescription(String.valueOf(emotion.encode()));
				}catch(Exception e){
				}
			}
			table.addView(row);
		}
		
		return view;
	}
	
	@Override
	public int getPageCount()
	{
		if(mEmotionArrays==null)
			return 1;
		// Ceiling of total emotions over page size, e.g. 11 emotions in portrait give ceil(11 / 8)
		// = 2 pages; a null array still reports one page.
		return (int) Math.ceil((float) mEmotionArrays.length/ (getColumn() * getRow()));
	}

	@Override
	public int getRow()
	{
		return DEFAULT_ROW;
	}

}
