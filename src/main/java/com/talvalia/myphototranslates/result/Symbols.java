package com.talvalia.myphototranslates.result;

/** Simple_means 里 symbols 列表的元素；没有代码读它的成员 */
public class Symbols {
}
