/*
 * Mutable holder for optional text and an untyped payload, both null until assigned.
 */
package app.screen

class ValueHolder {
    var text: String? = null
    var payload: Any? = null
}
