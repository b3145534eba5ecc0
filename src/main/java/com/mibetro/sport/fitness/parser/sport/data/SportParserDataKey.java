package com.mibetro.sport.fitness.parser.sport.data;

/**
 * 解析运动详细记录的key值枚举
 */
public enum SportParserDataKey {
    /**
     * Keys naming each kind of value a parsed detailed sport record can hold.
     */
    TypeHRM,// 心率
    TypeCalories,// 热量
    TypeSteps,// 步数
    TypeStepsFrequency,// 步频
    TypeSpeed,// 速度
    TypePace,// 配速
    TypeDistance,// 距离
    TypeIntegerDistancePoint,// 距离点
    TypeHeight,// 高度
    TypeHeightChange,// 爬升和下降
    TypeGps,// GPS
    TypeSwolf,// SWOLF
    TypeStrokeCount,// 划水频次
    TypeSwimPassage,// 泳姿
    TypePause,// 暂停状态
}
