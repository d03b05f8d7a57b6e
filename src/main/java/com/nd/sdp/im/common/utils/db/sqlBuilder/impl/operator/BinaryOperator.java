package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.operator;

/**
 * A where-clause term of two operands and the operator between them (" in ", " not in ").
 */
public class BinaryOperator {
    protected final Object mLeft;
    protected final String mOperator;
    protected final Object mRight;

    BinaryOperator(Object left, String operator, Object right) {
        mLeft = left;
        mOperator = operator;
        mRight = right;
    }
}
