/*
 * Single-method callback that receives a View to act on.
 */
package app.ui;

import android.view.View;

public interface CustomLayoutCallback
{
	void customLayout(View v);
}
