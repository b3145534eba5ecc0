/*
 * Holds fixed int arrays of resource ids and exposes several of them again under view names,
 * beside arrays and int constants read from R.styleable. Every member is a plain static field;
 * apart from the array literals built during class initialization, nothing is computed.
 */
package app.resource.ids;

import com.mibetro.sport.R;

public final class ResourceIds {
    /**
     * Every array here lists its ids in strictly ascending numeric order. Keeping that order means
     * placing a new id at its sorted position, and any insertion shifts later positions, so code
     * that reads entries by position would see different ids. Here the four ids sit at positions 0
     * to 3.
     */
    public static final int[] attrGroupA = new int[]{
            2130968613,
            2130968614,
            2130968615,
            2130968616};
    /**
     * Six ids at positions 0 to 5; the array is also reachable as effectLevelAttrs.
     */
    public static final int[] attrGroupB = new int[]{
            2130968745,
            2130968746,
            2130968747,
            2130968748,
            2130968749,
            2130968750};
    /**
     * Twelve consecutive ids, 2130968751 to 2130968762, reachable as DataItem2ValueUnitView.
     */
    public static final int[] attrGroupC = new int[]{
            2130968751,
            2130968752,
            2130968753,
            2130968754,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968761,
            2130968762};
    /**
     * Its first two values lie in a far lower numeric range than the rest, yet the order stays
     * ascending: 16842964 precedes 2130968765.
     */
    public static final int[] styleGroupD = new int[]{
            16842948,
            16842964,
            2130968765,
            2130969042,
            2130969492,
            2130969579,
            2130969672,
            2130969679,
            2130969756,
            2130969760};
    public static final int[] attrGroupE = new int[]{
            2130968904,
            2130968905,
            2130968906,
            2130968907};
    /**
     * Eighteen ids with gaps in the sequence; for example, 2130969697 is followed by 2130969715,
     * so an id's position does not follow from its value.
     */
    public static final int[] attrGroupF = new int[]{
            2130969687,
            2130969688,
            2130969692,
            2130969693,
            2130969694,
            2130969695,
            2130969696,
            2130969697,
            2130969715,
            2130969728,
            2130969731,
            2130969732,
            2130969733,
            2130969734,
            2130969735,
            2130969736,
            2130969737,
            2130969738};
    /**
     * Same four values as attrGroupH, but the two are separate array objects, so a change to an
     * element of one does not reach the other.
     */
    public static final int[] attrGroupG = new int[]{
            2130969503,
            2130969504,
            2130969505,
            2130969506};
    public static final int[] attrGroupH = new int[]{
            2130969503,
            2130969504,
            2130969505,
            2130969506};
    public static final int[] attrGroupI = new int[]{
            2130969654,
            2130969655};
    public static final int[] attrGroupJ = new int[]{
            2130969448,
            2130969475,
            2130969534,
            2130969588};
    /**
     * Single-element arrays such as this hold their one id at position 0; this one is also
     * published as customRatioImageView.
     */
    public static final int[] attrK = new int[]{
            2130969595};
    public static final int[] attrL = new int[]{
            2130969603};
    public static final int[] attrGroupM = new int[]{
            2130969951,
            2130969952,
            2130969953,
            2130969954,
            2130969955,
            2130969956,
            2130969957,
            2130969958,
            2130969959,
            2130969962,
            2130969969,
            2130969970};
    /**
     * Eleven ids in several separate runs, such as 2130968927 to 2130968929 and 2130969857 to
     * 2130969860.
     */
    public static final int[] attrGroupN = new int[]{
            2130968927,
            2130968928,
            2130968929,
            2130969848,
            2130969849,
            2130969857,
            2130969858,
            2130969859,
            2130969860,
            2130969961,
            2130969972};
    public static final int[] attrGroupO = new int[]{
            2130968930,
            2130969894};
    public static final int[] attrP = new int[]{
            2130969129};
    /**
     * Six ids, reached as fitnessGoalAttrs; the values jump from 2130968630 to 2130968940, so they
     * do not form one consecutive run.
     */
    public static final int[] attrGroupQ = new int[]{
            2130968630,
            2130968940,
            2130968944,
            2130969630,
            2130969821,
            2130969845};
    public static final int[] attrR = new int[]{
            2130969480};
    public static final int[] attrS = new int[]{
            2130969032};
    public static final int[] attrGroupT = new int[]{
            2130968700,
            2130968763,
            2130968764,
            2130969537,
            2130969652,
            2130969653};
    public static final int[] attrGroupU = new int[]{
            2130969685,
            2130969855};
    /**
     * Eleven consecutive ids, 2130969605 to 2130969615.
     */
    public static final int[] attrGroupV = new int[]{
            2130969605,
            2130969606,
            2130969607,
            2130969608,
            2130969609,
            2130969610,
            2130969611,
            2130969612,
            2130969613,
            2130969614,
            2130969615};
    public static final int[] attrW = new int[]{
            2130969596};
    public static final int[] attrX = new int[]{
            2130968887};
    /**
     * Ten consecutive ids, 2130968632 to 2130968641, published as setRightArrowView.
     */
    public static final int[] attrGroupY = new int[]{
            2130968632,
            2130968633,
            2130968634,
            2130968635,
            2130968636,
            2130968637,
            2130968638,
            2130968639,
            2130968640,
            2130968641};
    public static final int[] attrGroupZ = new int[]{
            2130969116,
            2130969772,
            2130969775,
            2130969778,
            2130969779,
            2130969780,
            2130969781};
    public static final int[] attrGroupAA = new int[]{
            2130969659,
            2130969660,
            2130969661,
            2130969662,
            2130969663};
    public static final int[] attrGroupAB = new int[]{
            2130969758,
            2130969759};
    public static final int[] attrGroupAC = new int[]{
            2130969114,
            2130969946};
    public static final int[] attrGroupAD = new int[]{
            2130969299,
            2130969757};
    public static final int[] attrGroupAE = new int[]{
            2130969890,
            2130969950,
            2130969960,
            2130969971};
    public static final int[] attrGroupAF = new int[]{
            2130969144,
            2130969145,
            2130969941,
            2130969942,
            2130969944,
            2130969945};
    public static final int[] attrGroupAG = new int[]{
            2130968972,
            2130969011,
            2130969297,
            2130969470};
    public static final int[] attrGroupAH = new int[]{
            2130969265,
            2130969627,
            2130969752,
            2130969939,
            2130969947};
    public static final int[] attrGroupAI = new int[]{
            2130968951,
            2130969048,
            2130969456,
            2130969462};
    /**
     * attrJ is a one-element array, distinct from the four-element attrGroupJ that
     * sportDataViewAttrs points to.
     */
    public static final int[] attrJ = new int[]{
            2130969782};
    /**
     * Nine consecutive ids, 2130969812 to 2130969820, also published as titleBarAttrs.
     */
    public static final int[] attrGroupAK = new int[]{
            2130969812,
            2130969813,
            2130969814,
            2130969815,
            2130969816,
            2130969817,
            2130969818,
            2130969819,
            2130969820};
    public static final int[] attrGroupAL = new int[]{
            2130969451,
            2130969452,
            2130969453};
    /**
     * Likewise, attrM holds one id and is separate from the twelve-element attrGroupM.
     */
    public static final int[] attrM = new int[]{
            16843014};
    /**
     * The longest array: 24 consecutive ids from 2130969895 to 2130969918, at positions 0 to 23.
     */
    public static final int[] attrGroupAN = new int[]{
            2130969895,
            2130969896,
            2130969897,
            2130969898,
            2130969899,
            2130969900,
            2130969901,
            2130969902,
            2130969903,
            2130969904,
            2130969905,
            2130969906,
            2130969907,
            2130969908,
            2130969909,
            2130969910,
            2130969911,
            2130969912,
            2130969913,
            2130969914,
            2130969915,
            2130969916,
            2130969917,
            2130969918};
    public static final int[] attrGroupAO = new int[]{
            2130969948,
            2130969949};
    public static final int[] attrGroupAP = new int[]{
            2130969967,
            2130969968};

    // The arrays under the names the views use (public.xml pins their attrs).
    public static final int[] ActivitiesGoalView = attrGroupA;
    /**
     * Each alias is the same array object as its source field, not a copy. Final stops the field
     * from being reassigned but not its elements from being written, so a change through one name
     * shows under both.
     */
    public static final int[] DataItem2ValueUnitView = attrGroupC;
    public static final int[] curseSignView = attrGroupI;
    public static final int[] customRatioImageView = attrK;
    public static final int[] customRatioLinearLayout = attrL;
    public static final int[] dataShareProfileView = attrGroupO;
    public static final int[] effectLevelAttrs = attrGroupB;
    public static final int[] fitnessGoalAttrs = attrGroupQ;
    public static final int[] recordInfoFactor = attrP;
    public static final int[] setRightArrowView = attrGroupY;
    public static final int[] setSwitchView = attrGroupZ;
    public static final int[] shareBoldTextView = attrGroupU;
    public static final int[] shareLogoContainer = attrGroupAB;
    public static final int[] shareLogoView = attrGroupAC;
    public static final int[] sportDataViewAttrs = attrGroupJ;
    public static final int[] sportDetailItemAttrs = attrGroupT;
    public static final int[] statusTextView = attrGroupAA;
    public static final int[] titleBarAttrs = attrGroupAK;
    public static final int[] toggleImageButton = attrR;
    public static final int[] understandItemView = attrGroupAD;
    public static final int[] userHeaderViewAttrs = attrGroupAO;
    /**
     * These take their arrays straight from R.styleable rather than from the literal groups above,
     * so they follow whatever R.styleable holds.
     */
    public static final int[] CardStyleSetView = R.styleable.CardStyleSetView;
    public static final int[] GPSView = R.styleable.GPSView;
    public static final int[] CustomProgressBar = R.styleable.CustomProgressBar;
    /**
     * Plain int values taken from R.styleable; as primitives they are copies, unlike the array
     * aliases, which share one object.
     */
    public static final int CustomProgressBar_maxProgress = R.styleable.CustomProgressBar_maxProgress;
    public static final int CustomProgressBar_normalColor = R.styleable.CustomProgressBar_normalColor;
    public static final int CustomProgressBar_progress = R.styleable.CustomProgressBar_progress;
    public static final int CustomProgressBar_reachColor = R.styleable.CustomProgressBar_reachColor;
}
