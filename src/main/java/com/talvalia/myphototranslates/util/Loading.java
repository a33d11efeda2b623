package com.talvalia.myphototranslates.util;

// 加载提示：代码里只声明了这个类型的字段，没有调用
public class Loading {
}
