package com.obviren.university.app.app.pay

/**
 * Alipay's answer to PayTask.payV2, read from its map: resultStatus ("9000" paid, "8000" in
 * progress, "6001" cancelled, other codes failed) and the raw result text.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val result: String = rawResult?.get("result") ?: ""
}
