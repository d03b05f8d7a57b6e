// Stand-in for the web page progress listener the chapter screen implements: a page's load
// progress, 0 to 100. Nothing in the build reports progress yet, so the default does nothing.
package web

interface WebProgressListener {
    fun onWebProgress(progress: Int) {}
}
