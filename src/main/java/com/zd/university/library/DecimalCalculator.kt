package com.zd.university.library

import java.math.BigDecimal

object DecimalCalculator {
    private const val DEFAULT_SCALE = 10

    /**
     * 提供精确的除法运算。
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精度，不能为负数。
     * @return 两个参数的商
     */
    fun divide2(v1: Double, v2: Double, scale: Int = DEFAULT_SCALE): Double {
        // A negative scale throws IllegalArgumentException.
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        // Going through toString keeps the short decimal form, so 0.1 stays exactly 0.1. NaN or
        // infinity throws NumberFormatException.
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        // Rounds half up at the given scale: divide2(1.0, 3.0, 2) gives 0.33. A zero divisor
        // throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    fun subtract2(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        return b1.subtract(b2).toDouble()
    }

    /**
     * 提供精确的加法运算。
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    fun add2(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        // add2(0.1, 0.2) gives 0.3, not 0.30000000000000004.
        return b1.add(b2).toDouble()
    }

    /**
     * 提供四舍五入取整精确度的运算。
     * @param v 需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    fun roundToScale(v: Double, scale: Int): Double {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val b1 = BigDecimal(v.toString())
        val b2 = BigDecimal("1")
        // Dividing by 1 only rescales: roundToScale(2.345, 2) gives 2.35.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun multiply2(v1: Double, v2: Double): Double {
        val b1 = BigDecimal(v1.toString())
        val b2 = BigDecimal(v2.toString())
        return b1.multiply(b2).toDouble()
    }
}
