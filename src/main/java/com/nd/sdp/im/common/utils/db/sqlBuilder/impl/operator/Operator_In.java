/*
 * Builds a SQL "in" comparison by handing both operands and the space-padded keyword to
 * BinaryOperator.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

import androidx.annotation.Keep;

@Keep
public class Operator_In extends BinaryOperator {
    Operator_In(Object left, Object right) {
        super(left, " in ", right);
    }
}
