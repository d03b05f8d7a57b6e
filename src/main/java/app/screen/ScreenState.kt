/*
 * Wraps one mutable Int state, which toString prints under the CaseScreenRxResult label.
 */
package app.screen

data class ScreenState(var state: Int) {
    override fun toString(): String {
        return "CaseScreenRxResult(state=$state)"
    }
}
