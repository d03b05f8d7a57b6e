// Stand-in for the banner library's page model: the guide's pages, each a drawable resource
// shown full screen.
package bannermodel

data class GuidePage(val title: String, val url: String, val imageUrl: Int)
