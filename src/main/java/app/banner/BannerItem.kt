/*
 * Mutable banner entry holding url, title, position and a click listener assigned after
 * construction.
 */
package app.banner

import android.view.View

class BannerItem(
    var url: String,
    var title: String,
    var position: Int
) {

    private lateinit var _onClickListener: View.OnClickListener

    /**
     * Reading this before any assignment throws UninitializedPropertyAccessException, because the
     * backing field is lateinit.
     */
    var onClickListener: View.OnClickListener
        get() = _onClickListener
        set(value) {
            _onClickListener = value
        }
}
