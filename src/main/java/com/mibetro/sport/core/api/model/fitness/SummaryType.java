/*
 * Defines the int codes for summary and workout types, grouped in one annotation so that fields,
 * methods, parameters and locals holding such a code can be marked with it. Codes below 20 form
 * one group, and most of them are health measures or sports whose names end in V1. Codes from
 * 10001 upward are workout types, banded by hundreds. No two constants share a value.
 */
package com.mibetro.sport.core.api.model.fitness;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation at compile time, so nothing checks at runtime that an
 * annotated int holds one of these codes.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface SummaryType {
    // The constants are implicitly public static final, so callers read them as
    // SummaryType.ACTIVITY with no instance. They are compile-time constants, so they are inlined
    // where they are used.
    int ACTIVITY = 5;
    int ENERGY = 3;
    int EXERCISE_ALL = 6;
    int PRESSURE = 2;
    int RATE = 4;
    int RUNNING_V1 = 7;
    int SLEEP = 1;
    int WALKING_V1 = 8;
    // Codes 10001 to 10018 are one contiguous run, listed out of numeric order (RUN_OUTDOOR 10001
    // comes after WALK_OUTDOOR 10002).
    int WALK_OUTDOOR = 10002;
    int RUN_OUTDOOR = 10001;
    int RUN_INDOOR = 10003;
    int CLIMBING = 10004;
    int CROSS_COUNTRY = 10005;
    int RIDE_OUTDOOR = 10006;
    int RIDE_INDOOR = 10007;
    int FREE_TRAINING = 10008;
    int SWIM_INDOOR = 10009;
    int SWIM_OUTDOOR = 10010;
    int ELLIPTICAL_MACHINE = 10011;
    int YOGA = 10012;
    int ROWING_MACHINE = 10013;
    int ROPE_SKIPPING = 10014;
    int HIKING_OUTDOOR = 10015;
    int HIGH_INTERVAL_TRAINING = 10016;
    int TRIATHLON = 10017;
    int CRICKET = 10018;
    // The codes 9 to 19 continue the small-value group that starts at the top of the list, so the
    // declaration order does not match the numeric bands.
    int CYCLING_V1 = 9;
    int SWIMMING_V1 = 11;
    int MOUNTAIN_CLIMBING_V1 = 12;
    int ROPE_SKIPPING_V1 = 13;
    int YOGA_V1 = 14;
    int VO2MAX = 15;
    int SPO2 = 16;
    int BALL_V1 = 17;
    int CURSE = 18;
    int DRINK = 19;
    // Water sports use the 101xx band, from SAILBOAT 10100 up to KITE_SURFING 10113.
    int PADDLE_BOARD = 10101;
    int WATER_POLO = 10102;
    int AQUATIC_SPORT = 10103;
    int SURFING = 10104;
    int CANOEING = 10105;
    int KAYAK_RAFTING = 10106;
    int ROWING = 10107;
    int MOTORBOAT = 10108;
    int WEB_SWIMMING = 10109;
    int DRIVING = 10110;
    int FANCY_SWIMMING = 10111;
    int SNORKELING = 10112;
    int KITE_SURFING = 10113;
    int SAILBOAT = 10100;
    // Codes 10200 to 10205 form their own band, separate from the water-sport band.
    int ROCK_CLIMBING = 10200;
    int SKATE = 10201;
    int ROLLER_SKATING = 10202;
    int PARKOUR = 10203;
    int ATV = 10204;
    int PARAGLIDER = 10205;
    // Combat sports use 10500 to 10510.
    int BOXING = 10500;
    int WRESTLING = 10501;
    int MARTIAL_ARTS = 10502;
    int TAICHI = 10503;
    int MUAY_THAI = 10504;
    int JUDO = 10505;
    int TAEKWONDO = 10506;
    int KARATE = 10507;
    int FREE_SPARRING = 10508;
    int SWORDSMANSHIP = 10509;
    int FENCING = 10510;
    // DANCE sits at 10499, at the top of the 104xx band, while the individual dances take 10400 to
    // 10407.
    int DANCE = 10499;
    int SQUARE_DANCE = 10400;
    int STREET_DANCE = 10403;
    int ZUMBA = 10404;
    int NATIONAL_DANCE = 10405;
    int JAZZ = 10406;
    int LATIN_DANCE = 10407;
    int BELLY_DANCE = 10401;
    int BALLET = 10402;
    // GYM likewise sits at 10399, at the top of the 103xx band, whose individual exercises fill
    // 10300 to 10323 with no gaps.
    int GYM = 10399;
    int FLEXIBILITY_TRAINING = 10304;
    int CLIMBING_MACHINE = 10300;
    int CLIMB_STAIRS = 10301;
    int STEPPER = 10302;
    int CORE_TRAINING = 10303;
    int LOWER_LIMB_TRAINING = 10321;
    int UPPER_LIMB_TRAINING = 10320;
    int SIT_UPS = 10318;
    int BOBBY_JUMP = 10317;
    int BARBELL_TRAINING = 10314;
    int DUMBBELL_TRAINING = 10313;
    int WEIGHTLIFTING = 10315;
    int PILATES = 10305;
    int STRETCH = 10307;
    int STRENGTH_TRAINING = 10308;
    int CROSS_FIT = 10309;
    int FUNCTIONAL_TRAINING = 10319;
    int GYMNASTICS = 10306;
    int WAIST_TRAINING = 10322;
    int BACK_TRAINING = 10323;
    int DEADLIFT = 10316;
    int WALL_BALL = 10312;
    int PHYSICAL_TRAINING = 10311;
    // AEROBIC_V1 belongs to the small-value group, while AEROBICS, declared next to it, is 10310
    // in the gym band.
    int AEROBIC_V1 = 10;
    int AEROBICS = 10310;
    // Ball sports use the 106xx band, and winter sports follow in 107xx.
    int FOOTBALL = 10600;
    int BASKETBALL = 10601;
    int VOLLEYBALL = 10602;
    int SOFTBALL = 10604;
    int BASEBALL = 10603;
    int RUGBY = 10605;
    int HOCKEY = 10606;
    int BADMINTON = 10608;
    int PINGPONG = 10607;
    int TENNIS = 10609;
    int BOWLING = 10612;
    int HANDBALL = 10611;
    int SQUASH = 10613;
    int BILLIARDS = 10614;
    int SHUTTLECOCK = 10615;
    int BEACH_FOOTBALL = 10616;
    int BEACH_VOLLEYBALL = 10617;
    int SEPAK_TAKRAW = 10618;
    int GOLF = 10619;
    int OUTDOOR_SKATING = 10700;
    int SNOW_SPORTS = 10702;
    int CURLING = 10701;
    int SNOWMOBILE = 10703;
    int PUCK = 10704;
    int SNOW_CAR = 10705;
    int SLED = 10706;
    int INDOOR_SKATING = 10707;
    int DOUBLE_BOARD_SKIING = 10709;
    int CROSS_COUNTRY_SKIING = 10710;
    int SNOWBOARDING = 10708;
    // The 108xx and 109xx bands hold the remaining activities, up to RACING_CAR 10902.
    int ARCHERY = 10800;
    int DARTS = 10801;
    int HORSE_RIDING = 10802;
    int TUG_OF_WAR = 10803;
    int HULA_HOOP = 10804;
    int FLY_KITE = 10805;
    int FISHING = 10806;
    int FRISBEE = 10807;
    int EQUESTTRIAN = 10900;
    int TRACK_AND_FIELD = 10901;
    int RACING_CAR = 10902;

}
