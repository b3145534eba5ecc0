/*
 * Supplies fixed lookup data for reading styled attributes, with no methods and no reassignable
 * fields. It holds three kinds of static final values side by side: letter groups of small int
 * positions (idA through idLowerZ6), int id arrays kept in ascending order, and fields that take
 * styleable arrays and their positions from R under local names. A position only means something
 * when paired with the array it was counted in. Any change to an array's order or length therefore
 * has to be made together with the positions that point into it. Every value is set once, during
 * class initialization.
 */
package app.resources;

import com.mibetro.sport.R;

/**
 * Index constants into styled attribute arrays, and the attribute id arrays they index.
 */
public final class ResourceIds {

    /**
     * Within each letter group, the unsuffixed field and the fields with suffix 0 to 6 belong to
     * separate series. A series runs across letters, mostly rising by one, with some restarts near
     * zero. Values are bare positions, so the same number can occur in several series. A position
     * is valid only below the length of the array it is used with. For example, idA4=67 fits
     * styleIdsPrimary (70 entries, last position 69), attrIdsCompact, styleIdsExtended and
     * attrIds. It is past the end of dimenIds (50 entries) and of every shorter array.
     */
    public static final int idA = 26;
    public static final int idA0 = 1;
    public static final int idA1 = 57;
    public static final int idA2 = 41;
    public static final int idA3 = 13;
    public static final int idA4 = 67;
    public static final int idA5 = 43;
    public static final int idA6 = 24;

    /**
     * Every idB value is its idA counterpart plus one: 27/26, 2/1, 58/57, 42/41, 14/13, 68/67,
     * 44/43 and 25/24. Inserting one id into the indexed array shifts every later position by one.
     * Every constant of that series from the insertion point on would then need the same plus one,
     * or it would read the neighbouring id.
     */
    public static final int idB = 27;
    public static final int idB0 = 2;
    public static final int idB1 = 58;
    public static final int idB2 = 42;
    public static final int idB3 = 14;
    public static final int idB4 = 68;
    public static final int idB5 = 44;
    public static final int idB6 = 25;

    /**
     * idC2=43 holds the same number as idA5, and idC6=26 the same as idA. A search by number
     * therefore finds unrelated constants from different series, so edit these fields by name,
     * never by matching value.
     */
    public static final int idC = 28;
    public static final int idC0 = 3;
    public static final int idC1 = 59;
    public static final int idC2 = 43;
    public static final int idC3 = 15;
    public static final int idC4 = 69;
    public static final int idC5 = 45;
    public static final int idC6 = 26;

    /**
     * idD2=45 is two above idC2=43 while every other slot here steps by one. No slot can be
     * computed from its neighbour, so each literal has to be read as written. The one-step pattern
     * resumes at idE2=46.
     */
    public static final int idD = 29;
    public static final int idD0 = 4;
    public static final int idD1 = 60;
    public static final int idD2 = 45;
    public static final int idD3 = 16;
    public static final int idD4 = 70;
    public static final int idD5 = 46;
    public static final int idD6 = 27;

    /**
     * idE4=71 is the last valid position of the 72-entry attrIdsCompact. It is also in range for
     * styleIdsExtended (76 entries) and attrIds (85). It lies past the end of the 70-entry
     * styleIdsPrimary, whose last position is 69.
     */
    public static final int idE = 30;
    public static final int idE0 = 5;
    public static final int idE1 = 61;
    public static final int idE2 = 46;
    public static final int idE3 = 17;
    public static final int idE4 = 71;
    public static final int idE5 = 47;
    public static final int idE6 = 28;

    /**
     * idF4=72 is the first slot-4 value that only an array of at least 73 entries can take. Among
     * the arrays here, that leaves styleIdsExtended and attrIds.
     */
    public static final int idF = 31;
    public static final int idF0 = 6;
    public static final int idF1 = 62;
    public static final int idF2 = 47;
    public static final int idF3 = 18;
    public static final int idF4 = 72;
    public static final int idF5 = 48;
    public static final int idF6 = 29;

    /**
     * Slot 0 equals the letter's place in the alphabet: idA0=1 up to idG0=7 here, and the pattern
     * continues without a break through idZ0=26. Any value in slot 0 from A to Z therefore fits
     * every array of at least 27 entries.
     */
    public static final int idG = 32;
    public static final int idG0 = 7;
    public static final int idG1 = 63;
    public static final int idG2 = 48;
    public static final int idG3 = 19;
    public static final int idG4 = 73;
    public static final int idG5 = 49;
    public static final int idG6 = 30;

    /**
     * This group defines suffixes 0 to 4 and 6 only. The slot-5 series carries no H value, going
     * from idG5=49 straight to idI5=0, while slot 6 continues with idH6=31.
     */
    public static final int idH = 33;
    public static final int idH0 = 8;
    public static final int idH1 = 64;
    public static final int idH2 = 49;
    public static final int idH3 = 20;
    public static final int idH4 = 74;
    public static final int idH6 = 31;

    /**
     * idI4=75 is the highest uppercase slot-4 value and the last position of the 76-entry
     * styleIdsExtended. idI5=0, the first position of any array, restarts slot 5, which then
     * counts idJ5=1, idK5=2 and idL5=3.
     */
    public static final int idI = 34;
    public static final int idI0 = 9;
    public static final int idI1 = 65;
    public static final int idI2 = 50;
    public static final int idI3 = 21;
    public static final int idI4 = 75;
    public static final int idI5 = 0;
    public static final int idI6 = 32;

    /**
     * Only suffixes 0, 1, 2, 3, 5 and 6 are defined here. The slot-4 series passes from idI4=75 to
     * idK4=0 without a J value.
     */
    public static final int idJ = 35;
    public static final int idJ0 = 10;
    public static final int idJ1 = 66;
    public static final int idJ2 = 51;
    public static final int idJ3 = 22;
    public static final int idJ5 = 1;
    public static final int idJ6 = 33;

    /**
     * idK4=0 opens a second slot-4 run. It rises by one through idL4=1, idM4=2 and so on to
     * idQ4=6, then moves to idR4=8.
     */
    public static final int idK = 36;
    public static final int idK0 = 11;
    public static final int idK1 = 67;
    public static final int idK2 = 52;
    public static final int idK3 = 23;
    public static final int idK4 = 0;
    public static final int idK5 = 2;
    public static final int idK6 = 34;

    /**
     * idL3=24 is the same number as idA6, and idL4=1 the same as idA0. Equal numbers in different
     * series are independent positions, so changing one never implies changing the other.
     */
    public static final int idL = 37;
    public static final int idL0 = 12;
    public static final int idL1 = 68;
    public static final int idL2 = 53;
    public static final int idL3 = 24;
    public static final int idL4 = 1;
    public static final int idL5 = 3;
    public static final int idL6 = 35;

    /**
     * idM5=5 is two above idL5=3, while idM0=13, idM1=69 and idM4=2 keep the step of one from idL.
     * The value 4 does not occur in uppercase slot 5.
     */
    public static final int idM = 38;
    public static final int idM0 = 13;
    public static final int idM1 = 69;
    public static final int idM2 = 54;
    public static final int idM3 = 25;
    public static final int idM4 = 2;
    public static final int idM5 = 5;
    public static final int idM6 = 36;

    /**
     * idN=39 closes an unbroken run of unsuffixed values. idLowerB=1 through idLowerZ=25, followed
     * by idA=26 through idN=39, cover 1 to 39 one letter at a time. After that the series
     * continues at idO=41, so no unsuffixed constant holds 40.
     */
    public static final int idN = 39;
    public static final int idN0 = 14;
    public static final int idN1 = 70;
    public static final int idN2 = 55;
    public static final int idN3 = 26;
    public static final int idN4 = 3;
    public static final int idN5 = 6;
    public static final int idN6 = 37;

    /**
     * This group has no suffix 1 or 6. Slot 1 runs idN1=70 then idP1=1, and slot 6 runs idN6=37
     * then idP6=0.
     */
    public static final int idO = 41;
    public static final int idO0 = 15;
    public static final int idO2 = 56;
    public static final int idO3 = 27;
    public static final int idO4 = 4;
    public static final int idO5 = 7;

    /**
     * idP1=1 and idP6=0 start the second runs of slots 1 and 6 near the bottom of the range. The
     * slot-1 run then climbs by one per letter through idZ1=11.
     */
    public static final int idP = 42;
    public static final int idP0 = 16;
    public static final int idP1 = 1;
    public static final int idP2 = 57;
    public static final int idP3 = 28;
    public static final int idP4 = 5;
    public static final int idP5 = 8;
    public static final int idP6 = 0;

    /**
     * idQ=48 is six above idP=42, so no unsuffixed constant holds 43 to 47. The run then rises by
     * one per letter through idX=55.
     */
    public static final int idQ = 48;
    public static final int idQ0 = 17;
    public static final int idQ1 = 2;
    public static final int idQ2 = 58;
    public static final int idQ3 = 29;
    public static final int idQ4 = 6;
    public static final int idQ5 = 9;
    public static final int idQ6 = 1;

    /**
     * There is no suffix 6 here, and idR4=8 is two above idQ4=6. Slot 6 goes from idQ6=1 to
     * idS6=0.
     */
    public static final int idR = 49;
    public static final int idR0 = 18;
    public static final int idR1 = 3;
    public static final int idR2 = 59;
    public static final int idR3 = 30;
    public static final int idR4 = 8;
    public static final int idR5 = 10;

    /**
     * idS6=0 repeats the first position already held by idP6. Slot 6 returns to zero once more at
     * idU6, before counting idV6=1 up to idZ6=5.
     */
    public static final int idS = 50;
    public static final int idS0 = 19;
    public static final int idS1 = 4;
    public static final int idS2 = 60;
    public static final int idS3 = 31;
    public static final int idS4 = 9;
    public static final int idS5 = 11;
    public static final int idS6 = 0;

    /**
     * There is no suffix 6 in this group. idT3=32 belongs to the slot-3 run that spans idA3=13 to
     * idZ3=38 without a gap, one value per letter.
     */
    public static final int idT = 51;
    public static final int idT0 = 20;
    public static final int idT1 = 5;
    public static final int idT2 = 61;
    public static final int idT3 = 32;
    public static final int idT4 = 10;
    public static final int idT5 = 12;

    /**
     * idU5=14 is two above idT5=12. idU6=0 is the third zero in slot 6, after idP6 and idS6.
     */
    public static final int idU = 52;
    public static final int idU0 = 21;
    public static final int idU1 = 6;
    public static final int idU2 = 62;
    public static final int idU3 = 33;
    public static final int idU4 = 11;
    public static final int idU5 = 14;
    public static final int idU6 = 0;

    /**
     * From idV to idX every slot again rises by exactly one per letter, for example idV0=22,
     * idW0=23 and idX0=24. idV2=63 is in range for styleIdsPrimary and every longer array.
     */
    public static final int idV = 53;
    public static final int idV0 = 22;
    public static final int idV1 = 7;
    public static final int idV2 = 63;
    public static final int idV3 = 34;
    public static final int idV4 = 12;
    public static final int idV5 = 15;
    public static final int idV6 = 1;

    /**
     * idW1=8 holds the same number as idLowerC7. A search by value finds both, but they belong to
     * different series and move independently.
     */
    public static final int idW = 54;
    public static final int idW0 = 23;
    public static final int idW1 = 8;
    public static final int idW2 = 64;
    public static final int idW3 = 35;
    public static final int idW4 = 13;
    public static final int idW5 = 16;
    public static final int idW6 = 2;

    /**
     * idX5=17 equals idLowerA5, the first value of the lowercase slot-5 run. The two are separate
     * constants, so one can change while the other stays as it is.
     */
    public static final int idX = 55;
    public static final int idX0 = 24;
    public static final int idX1 = 9;
    public static final int idX2 = 65;
    public static final int idX3 = 36;
    public static final int idX4 = 14;
    public static final int idX5 = 17;
    public static final int idX6 = 3;

    /**
     * idY=58 is three above idX=55, so no unsuffixed constant holds 56 or 57. idZ=59 then follows
     * by one.
     */
    public static final int idY = 58;
    public static final int idY0 = 25;
    public static final int idY1 = 10;
    public static final int idY2 = 66;
    public static final int idY3 = 37;
    public static final int idY4 = 15;
    public static final int idY5 = 18;
    public static final int idY6 = 4;

    /**
     * idZ0=26 closes slot 0 at the alphabet count. idZ3=38 closes the unbroken slot-3 run, and
     * idZ6=5 ends the short slot-6 run that began at idU6=0.
     */
    public static final int idZ = 59;
    public static final int idZ0 = 26;
    public static final int idZ1 = 11;
    public static final int idZ2 = 67;
    public static final int idZ3 = 38;
    public static final int idZ4 = 16;
    public static final int idZ5 = 19;
    public static final int idZ6 = 5;

    /**
     * The lowercase groups start without an unsuffixed member and add a slot 7. Lowercase slot 0
     * runs from idLowerA0=60 up by one to idLowerY0=84. Slot-0 values from 76 up fit only the
     * 85-entry attrIds, because every other array here has 76 entries or fewer.
     */
    public static final int idLowerA0 = 60;
    public static final int idLowerA1 = 27;
    public static final int idLowerA2 = 12;
    public static final int idLowerA3 = 68;
    public static final int idLowerA4 = 39;
    public static final int idLowerA5 = 17;
    public static final int idLowerA6 = 20;
    public static final int idLowerA7 = 6;

    /**
     * idLowerB=1 is the first unsuffixed lowercase value. idLowerB3=69 is the last slot-3 value
     * before that slot restarts at idLowerD3=0, since idLowerC defines no suffix 3.
     */
    public static final int idLowerB = 1;
    public static final int idLowerB0 = 61;
    public static final int idLowerB1 = 28;
    public static final int idLowerB2 = 13;
    public static final int idLowerB3 = 69;
    public static final int idLowerB4 = 40;
    public static final int idLowerB5 = 18;
    public static final int idLowerB7 = 7;

    /**
     * idLowerC6=0 starts the lowercase slot-6 run, which rises by one per letter to idLowerZ6=23
     * with no gaps.
     */
    public static final int idLowerC = 2;
    public static final int idLowerC0 = 62;
    public static final int idLowerC1 = 29;
    public static final int idLowerC2 = 14;
    public static final int idLowerC4 = 41;
    public static final int idLowerC5 = 19;
    public static final int idLowerC6 = 0;
    public static final int idLowerC7 = 8;

    /**
     * idLowerD3=0 restarts slot 3 at the first position. It counts by one through idLowerF3=2,
     * then jumps to idLowerG3=4.
     */
    public static final int idLowerD = 3;
    public static final int idLowerD0 = 63;
    public static final int idLowerD1 = 30;
    public static final int idLowerD2 = 15;
    public static final int idLowerD3 = 0;
    public static final int idLowerD4 = 42;
    public static final int idLowerD5 = 20;
    public static final int idLowerD6 = 1;
    public static final int idLowerD7 = 9;

    /**
     * idLowerE has all eight suffixes 0 to 7, each exactly one above idLowerD: 64, 31, 16, 1, 43,
     * 21, 2 and 10.
     */
    public static final int idLowerE = 4;
    public static final int idLowerE0 = 64;
    public static final int idLowerE1 = 31;
    public static final int idLowerE2 = 16;
    public static final int idLowerE3 = 1;
    public static final int idLowerE4 = 43;
    public static final int idLowerE5 = 21;
    public static final int idLowerE6 = 2;
    public static final int idLowerE7 = 10;

    public static final int idLowerF = 5;
    public static final int idLowerF0 = 65;
    public static final int idLowerF1 = 32;
    public static final int idLowerF2 = 17;
    public static final int idLowerF3 = 2;
    public static final int idLowerF4 = 44;
    public static final int idLowerF5 = 22;
    public static final int idLowerF6 = 3;
    public static final int idLowerF7 = 11;

    /**
     * idLowerG3 and idLowerG6 both hold 4 inside one group. They are different slots, so a
     * find-and-replace on the value would also catch the other one.
     */
    public static final int idLowerG = 6;
    public static final int idLowerG0 = 66;
    public static final int idLowerG1 = 33;
    public static final int idLowerG2 = 18;
    public static final int idLowerG3 = 4;
    public static final int idLowerG4 = 45;
    public static final int idLowerG5 = 23;
    public static final int idLowerG6 = 4;
    public static final int idLowerG7 = 12;

    /**
     * idLowerH3=6 steps two from idLowerG3=4. From here, slot 3 rises by one through idLowerK3=9.
     */
    public static final int idLowerH = 7;
    public static final int idLowerH0 = 67;
    public static final int idLowerH1 = 34;
    public static final int idLowerH2 = 19;
    public static final int idLowerH3 = 6;
    public static final int idLowerH4 = 46;
    public static final int idLowerH5 = 24;
    public static final int idLowerH6 = 5;
    public static final int idLowerH7 = 13;

    public static final int idLowerI = 8;
    public static final int idLowerI0 = 68;
    public static final int idLowerI1 = 35;
    public static final int idLowerI2 = 20;
    public static final int idLowerI3 = 7;
    public static final int idLowerI4 = 47;
    public static final int idLowerI5 = 25;
    public static final int idLowerI6 = 6;
    public static final int idLowerI7 = 14;

    public static final int idLowerJ = 9;
    public static final int idLowerJ0 = 69;
    public static final int idLowerJ1 = 36;
    public static final int idLowerJ2 = 21;
    public static final int idLowerJ3 = 8;
    public static final int idLowerJ4 = 48;
    public static final int idLowerJ5 = 26;
    public static final int idLowerJ6 = 7;
    public static final int idLowerJ7 = 15;

    /**
     * idLowerK1=38 is two above idLowerJ1=36, and idLowerK4=51 is three above idLowerJ4=48. The
     * other slots keep the step of one.
     */
    public static final int idLowerK = 10;
    public static final int idLowerK0 = 70;
    public static final int idLowerK1 = 38;
    public static final int idLowerK2 = 22;
    public static final int idLowerK3 = 9;
    public static final int idLowerK4 = 51;
    public static final int idLowerK5 = 27;
    public static final int idLowerK6 = 8;
    public static final int idLowerK7 = 16;

    /**
     * This group has no suffix 3. The slot-3 series goes from idLowerK3=9 to idLowerM3=0.
     */
    public static final int idLowerL = 11;
    public static final int idLowerL0 = 71;
    public static final int idLowerL1 = 39;
    public static final int idLowerL2 = 23;
    public static final int idLowerL4 = 52;
    public static final int idLowerL5 = 28;
    public static final int idLowerL6 = 9;
    public static final int idLowerL7 = 17;

    /**
     * idLowerM3=0 restarts slot 3 at zero for the second time, after idLowerD3. It then counts
     * without gaps to idLowerZ3=12, with idLowerN adding none. idLowerM2=25 is two above
     * idLowerL2=23.
     */
    public static final int idLowerM = 12;
    public static final int idLowerM0 = 72;
    public static final int idLowerM1 = 40;
    public static final int idLowerM2 = 25;
    public static final int idLowerM3 = 0;
    public static final int idLowerM4 = 53;
    public static final int idLowerM5 = 29;
    public static final int idLowerM6 = 10;
    public static final int idLowerM7 = 18;

    /**
     * idLowerN2=27 is two above idLowerM2=25, and this group defines no suffix 3. Its remaining
     * slots step by one from idLowerM.
     */
    public static final int idLowerN = 13;
    public static final int idLowerN0 = 73;
    public static final int idLowerN1 = 41;
    public static final int idLowerN2 = 27;
    public static final int idLowerN4 = 54;
    public static final int idLowerN5 = 30;
    public static final int idLowerN6 = 11;
    public static final int idLowerN7 = 19;

    public static final int idLowerO = 14;
    public static final int idLowerO0 = 74;
    public static final int idLowerO1 = 42;
    public static final int idLowerO2 = 28;
    public static final int idLowerO3 = 1;
    public static final int idLowerO4 = 55;
    public static final int idLowerO5 = 31;
    public static final int idLowerO6 = 12;
    public static final int idLowerO7 = 20;

    public static final int idLowerP = 15;
    public static final int idLowerP0 = 75;
    public static final int idLowerP1 = 43;
    public static final int idLowerP2 = 29;
    public static final int idLowerP3 = 2;
    public static final int idLowerP4 = 56;
    public static final int idLowerP5 = 32;
    public static final int idLowerP6 = 13;
    public static final int idLowerP7 = 21;

    /**
     * idLowerQ1=46 is three above idLowerP1=43, the widest step in lowercase slot 1. That slot
     * runs from idLowerA1=27 to idLowerZ1=56.
     */
    public static final int idLowerQ = 16;
    public static final int idLowerQ0 = 76;
    public static final int idLowerQ1 = 46;
    public static final int idLowerQ2 = 30;
    public static final int idLowerQ3 = 3;
    public static final int idLowerQ4 = 57;
    public static final int idLowerQ5 = 33;
    public static final int idLowerQ6 = 14;
    public static final int idLowerQ7 = 22;

    public static final int idLowerR = 17;
    public static final int idLowerR0 = 77;
    public static final int idLowerR1 = 47;
    public static final int idLowerR2 = 31;
    public static final int idLowerR3 = 4;
    public static final int idLowerR4 = 58;
    public static final int idLowerR5 = 34;
    public static final int idLowerR6 = 15;
    public static final int idLowerR7 = 23;

    public static final int idLowerS = 18;
    public static final int idLowerS0 = 78;
    public static final int idLowerS1 = 48;
    public static final int idLowerS2 = 32;
    public static final int idLowerS3 = 5;
    public static final int idLowerS4 = 59;
    public static final int idLowerS5 = 35;
    public static final int idLowerS6 = 16;
    public static final int idLowerS7 = 24;

    public static final int idLowerT = 19;
    public static final int idLowerT0 = 79;
    public static final int idLowerT1 = 49;
    public static final int idLowerT2 = 33;
    public static final int idLowerT3 = 6;
    public static final int idLowerT4 = 60;
    public static final int idLowerT5 = 36;
    public static final int idLowerT6 = 17;
    public static final int idLowerT7 = 25;

    /**
     * idLowerU0=80 is in range only for attrIds, the single array here with more than 76 entries.
     */
    public static final int idLowerU = 20;
    public static final int idLowerU0 = 80;
    public static final int idLowerU1 = 50;
    public static final int idLowerU2 = 34;
    public static final int idLowerU3 = 7;
    public static final int idLowerU4 = 61;
    public static final int idLowerU5 = 37;
    public static final int idLowerU6 = 18;
    public static final int idLowerU7 = 26;

    public static final int idLowerV = 21;
    public static final int idLowerV0 = 81;
    public static final int idLowerV1 = 51;
    public static final int idLowerV2 = 35;
    public static final int idLowerV3 = 8;
    public static final int idLowerV4 = 62;
    public static final int idLowerV5 = 38;
    public static final int idLowerV6 = 19;
    public static final int idLowerV7 = 27;

    /**
     * idLowerW7=28 ends slot 7, which runs unbroken from idLowerA7=6. The value 28 is the last
     * position of the 29-entry layoutIds, and it is in range for every array of at least 29
     * entries.
     */
    public static final int idLowerW = 22;
    public static final int idLowerW0 = 82;
    public static final int idLowerW1 = 52;
    public static final int idLowerW2 = 36;
    public static final int idLowerW3 = 9;
    public static final int idLowerW4 = 63;
    public static final int idLowerW5 = 39;
    public static final int idLowerW6 = 20;
    public static final int idLowerW7 = 28;

    /**
     * The group stops at suffix 6, and idLowerX2=38 is two above idLowerW2=36.
     */
    public static final int idLowerX = 23;
    public static final int idLowerX0 = 83;
    public static final int idLowerX1 = 53;
    public static final int idLowerX2 = 38;
    public static final int idLowerX3 = 10;
    public static final int idLowerX4 = 64;
    public static final int idLowerX5 = 40;
    public static final int idLowerX6 = 21;

    /**
     * idLowerY0=84 is the largest position any constant here holds. It equals the last position of
     * the 85-entry attrIds.
     */
    public static final int idLowerY = 24;
    public static final int idLowerY0 = 84;
    public static final int idLowerY1 = 54;
    public static final int idLowerY2 = 39;
    public static final int idLowerY3 = 11;
    public static final int idLowerY4 = 65;
    public static final int idLowerY5 = 41;
    public static final int idLowerY6 = 22;

    /**
     * This group has no suffix 0 or 7. idLowerZ1=56 is two above idLowerY1=54, and idLowerZ4=66
     * closes lowercase slot 4, which started at idLowerA4=39.
     */
    public static final int idLowerZ = 25;
    public static final int idLowerZ1 = 56;
    public static final int idLowerZ2 = 40;
    public static final int idLowerZ3 = 12;
    public static final int idLowerZ4 = 66;
    public static final int idLowerZ5 = 42;
    public static final int idLowerZ6 = 23;

    /**
     * Holds 85 ids at positions 0 to 84, sorted ascending. The same id lands at different
     * positions in different arrays. For example, 2130968875 is at 13 here, 10 in attrIdsCompact,
     * 6 in styleIdsPrimary, 5 in styleIdsExtended and 0 in drawableIds. A position therefore never
     * carries over between arrays. Inserting or removing an id moves every later entry, and every
     * constant pointing at or past that spot would then read a neighbouring id.
     */
    public static final int[] attrIds = new int[] {
            2130968648, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
            2130968674, 2130968675, 2130968679, 2130968767, 2130968768, 2130968875, 2130968878, 2130968937,
            2130968974, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
            2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968993, 2130969041, 2130969086, 2130969127, 2130969185, 2130969186,
            2130969265, 2130969267, 2130969268, 2130969270, 2130969273, 2130969274, 2130969275, 2130969277,
            2130969278, 2130969279, 2130969581, 2130969582, 2130969586, 2130969587, 2130969591, 2130969592,
            2130969940, 2130969943, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003, 2130970004,
            2130970005, 2130970006, 2130970007, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013,
            2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021,
            2130970022, 2130970023, 2130970024, 2130970025, 2130970026
    };

    /**
     * Holds 72 ids at positions 0 to 71, ascending, ending with 2130970026 at 71. It shares most
     * ids with attrIds but not all. 2130968693 to 2130968697 (positions 4 to 8), 2130968975 (14)
     * and 2130970008 (55) occur here and in no other array. attrIds entries such as 2130968669 do
     * not occur here at all.
     */
    public static final int[] attrIdsCompact = new int[] {
            2130968648, 2130968667, 2130968668, 2130968679, 2130968693, 2130968694, 2130968695, 2130968696,
            2130968697, 2130968767, 2130968875, 2130968878, 2130968937, 2130968974, 2130968975, 2130968976,
            2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984,
            2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968991, 2130968992, 2130968993,
            2130969041, 2130969086, 2130969127, 2130969185, 2130969186, 2130969265, 2130969278, 2130969279,
            2130969586, 2130969587, 2130969591, 2130969592, 2130969940, 2130969943, 2130969999, 2130970000,
            2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008,
            2130970009, 2130970010, 2130970011, 2130970012, 2130970013, 2130970014, 2130970015, 2130970016,
            2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970026
    };

    /**
     * Holds 70 ids at positions 0 to 69, and 2130968875 sits at 6. Positions 0 to 3 hold the same
     * ids as attrIds. This array also carries 2130969045 (26), 2130969281 (39) and 2130969623
     * (44), which attrIds does not hold, so the two arrays cannot stand in for one another.
     */
    public static final int[] styleIdsPrimary = new int[] {
            2130968648, 2130968667, 2130968668, 2130968669, 2130968679, 2130968767, 2130968875, 2130968878,
            2130968937, 2130968974, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982,
            2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968991,
            2130968992, 2130968993, 2130969045, 2130969086, 2130969185, 2130969186, 2130969265, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969273, 2130969274, 2130969275, 2130969277, 2130969281,
            2130969586, 2130969587, 2130969591, 2130969592, 2130969623, 2130969999, 2130970000, 2130970001,
            2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007, 2130970009, 2130970010,
            2130970011, 2130970012, 2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018,
            2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970026
    };

    /**
     * Holds ten ids at positions 0 to 9, ascending. Any position from 10 up is out of range for
     * this array.
     */
    public static final int[] colorIdsGroup = new int[] {
            2130968948, 2130968949, 2130968965, 2130969449, 2130969450, 2130969458, 2130969473, 2130969474,
            2130969589, 2130969590
    };

    /**
     * Has a single entry, so 0 is its only valid position. That id, 2130969458, is also entry 5 of
     * colorIdsGroup.
     */
    public static final int[] colorIdSingle = new int[] {
            2130969458
    };

    /**
     * Holds 76 ids at positions 0 to 75, the last being 2130970026. It is the only array holding
     * 2130969271 and 2130969272 (positions 36 and 37). 2130968875 sits at 5 here, one earlier than
     * in styleIdsPrimary, because this array does not contain 2130968669.
     */
    public static final int[] styleIdsExtended = new int[] {
            2130968648, 2130968667, 2130968668, 2130968679, 2130968767, 2130968875, 2130968878, 2130968937,
            2130968974, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982,
            2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968991,
            2130968992, 2130968993, 2130969041, 2130969086, 2130969127, 2130969185, 2130969186, 2130969265,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969277, 2130969278, 2130969279, 2130969281, 2130969586, 2130969587, 2130969591,
            2130969592, 2130969940, 2130969943, 2130969999, 2130970000, 2130970001, 2130970002, 2130970003,
            2130970004, 2130970005, 2130970006, 2130970007, 2130970009, 2130970010, 2130970011, 2130970012,
            2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020,
            2130970021, 2130970022, 2130970023, 2130970026
    };

    /**
     * Holds 50 ids at positions 0 to 49, ascending. A position such as idA2=41 fits here, while
     * idA1=57 would be out of range.
     */
    public static final int[] dimenIds = new int[] {
            2130968625, 2130968698, 2130968699, 2130968735, 2130968736, 2130968925, 2130968934, 2130968935,
            2130968936, 2130968964, 2130968994, 2130969044, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969126, 2130969132, 2130969134, 2130969136, 2130969139, 2130969317,
            2130969318, 2130969319, 2130969320, 2130969463, 2130969464, 2130969511, 2130969514, 2130969516,
            2130969519, 2130969520, 2130969625, 2130969626, 2130969639, 2130969673, 2130969674, 2130969675,
            2130969676, 2130969677, 2130969678, 2130969740, 2130969919, 2130969920, 2130969921, 2130969986,
            2130969987, 2130969998
    };

    /**
     * This array holds 22 entries, positions 0 to 21, in ascending order. Some ids, such as
     * 2130968875, also appear in the attribute arrays above, at other positions.
     */
    public static final int[] drawableIds = new int[] {
            2130968875, 2130968878, 2130968924, 2130968981, 2130968982, 2130969024, 2130969086, 2130969185,
            2130969186, 2130969267, 2130969268, 2130969471, 2130969472, 2130969586, 2130969591, 2130969664,
            2130969668, 2130969940, 2130969943, 2130969985, 2130970001, 2130970017
    };

    /**
     * Holds 38 ids at positions 0 to 37. The two much smaller ids at positions 0 and 1 come first
     * only because of ascending order. Any further id of that size would also go in front and
     * shift all the entries after it.
     */
    public static final int[] stringIds = new int[] {
            16842986, 16842987, 2130969687, 2130969689, 2130969690, 2130969691, 2130969698, 2130969699,
            2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
            2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969716,
            2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969724,
            2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730
    };

    /**
     * Holds two entries, at positions 0 and 1.
     */
    public static final int[] boolIds = new int[] {
            2130969256, 2130969257
    };

    /**
     * Has one entry, so only position 0 is valid.
     */
    public static final int[] integerIds = new int[] {
            16842948
    };

    /**
     * Holds 29 ids at positions 0 to 28, ascending. The one smaller id, 16843037, takes position
     * 0, so the larger ids begin at position 1.
     */
    public static final int[] layoutIds = new int[] {
            16843037, 2130968576, 2130968665, 2130968811, 2130968812, 2130969123, 2130969124, 2130969125,
            2130969128, 2130969133, 2130969135, 2130969137, 2130969138, 2130969477, 2130969491, 2130969507,
            2130969512, 2130969513, 2130969515, 2130969517, 2130969518, 2130969521, 2130969522, 2130969523,
            2130969524, 2130969878, 2130969879, 2130969976, 2130969977
    };


    // The names the chart readers use: each styleable of attrs_p01.xml lists exactly the ids of
    // one array above (BarStyle = attrIds, ChartConfig = attrIdsCompact, AxisStyle = styleIdsPrimary,
    // ScatterStyle = styleIdsExtended, PieStyle = drawableIds, StyleReader = dimenIds).
    public static final int[] ChartConfig = R.styleable.ChartConfig;
    /**
     * Assigning an array field copies the reference, so AxisStyle and R.styleable.AxisStyle are
     * the same array object. An element write through either name shows through both. The same
     * holds for the ChartConfig, ScatterStyle and PieStyle fields beside it.
     */
    public static final int[] AxisStyle = R.styleable.AxisStyle;
    /**
     * ScatterStyle, like AxisStyle, is the array from R itself rather than a copy of its elements.
     */
    public static final int[] ScatterStyle = R.styleable.ScatterStyle;
    /**
     * PieStyle is likewise the R array itself. The twenty PieStyle_ position fields below are
     * counted within it.
     */
    public static final int[] PieStyle = R.styleable.PieStyle;
    /**
     * Each AxisStyle_ field copies a position from R. By Android's styleable naming, it is the
     * index of that attribute inside the AxisStyle array, so it only has meaning with a TypedArray
     * obtained from that array. The fields are listed alphabetically, which says nothing about
     * their numeric order.
     */
    public static final int AxisStyle_animEnabled = R.styleable.AxisStyle_animEnabled;
    public static final int AxisStyle_averageValue = R.styleable.AxisStyle_averageValue;
    public static final int AxisStyle_axisColor = R.styleable.AxisStyle_axisColor;
    public static final int AxisStyle_axisInside = R.styleable.AxisStyle_axisInside;
    public static final int AxisStyle_axisOffset = R.styleable.AxisStyle_axisOffset;
    public static final int AxisStyle_axisPosition = R.styleable.AxisStyle_axisPosition;
    public static final int AxisStyle_axisWidth = R.styleable.AxisStyle_axisWidth;
    public static final int AxisStyle_backgroundColor = R.styleable.AxisStyle_backgroundColor;
    public static final int AxisStyle_bottomPadding = R.styleable.AxisStyle_bottomPadding;
    public static final int AxisStyle_clipIndicator = R.styleable.AxisStyle_clipIndicator;
    public static final int AxisStyle_clipNode = R.styleable.AxisStyle_clipNode;
    public static final int AxisStyle_columnCount = R.styleable.AxisStyle_columnCount;
    public static final int AxisStyle_cornerRadius = R.styleable.AxisStyle_cornerRadius;
    public static final int AxisStyle_drawArrow = R.styleable.AxisStyle_drawArrow;
    public static final int AxisStyle_drawColorAnim = R.styleable.AxisStyle_drawColorAnim;
    public static final int AxisStyle_drawDivider = R.styleable.AxisStyle_drawDivider;
    public static final int AxisStyle_drawEdge = R.styleable.AxisStyle_drawEdge;
    public static final int AxisStyle_drawIndicator = R.styleable.AxisStyle_drawIndicator;
    public static final int AxisStyle_drawLine = R.styleable.AxisStyle_drawLine;
    public static final int AxisStyle_drawNodeShadow = R.styleable.AxisStyle_drawNodeShadow;
    public static final int AxisStyle_drawOptionShadow = R.styleable.AxisStyle_drawOptionShadow;
    public static final int AxisStyle_drawOverlapNode = R.styleable.AxisStyle_drawOverlapNode;
    public static final int AxisStyle_drawShadow = R.styleable.AxisStyle_drawShadow;
    public static final int AxisStyle_edgeRadius = R.styleable.AxisStyle_edgeRadius;
    public static final int AxisStyle_edgeWidth = R.styleable.AxisStyle_edgeWidth;
    public static final int AxisStyle_gridColor = R.styleable.AxisStyle_gridColor;
    public static final int AxisStyle_gridLineCount = R.styleable.AxisStyle_gridLineCount;
    public static final int AxisStyle_gridTextSize = R.styleable.AxisStyle_gridTextSize;
    public static final int AxisStyle_heightRatio = R.styleable.AxisStyle_heightRatio;
    public static final int AxisStyle_labelBackgroundRes = R.styleable.AxisStyle_labelBackgroundRes;
    public static final int AxisStyle_labelCenterColor = R.styleable.AxisStyle_labelCenterColor;
    public static final int AxisStyle_labelColor = R.styleable.AxisStyle_labelColor;
    public static final int AxisStyle_labelCount = R.styleable.AxisStyle_labelCount;
    public static final int AxisStyle_labelEndColor = R.styleable.AxisStyle_labelEndColor;
    public static final int AxisStyle_labelGravity = R.styleable.AxisStyle_labelGravity;
    public static final int AxisStyle_labelIconSize = R.styleable.AxisStyle_labelIconSize;
    public static final int AxisStyle_labelMargin = R.styleable.AxisStyle_labelMargin;
    public static final int AxisStyle_labelStartColor = R.styleable.AxisStyle_labelStartColor;
    public static final int AxisStyle_labelStyle = R.styleable.AxisStyle_labelStyle;
    public static final int AxisStyle_labelTextSize = R.styleable.AxisStyle_labelTextSize;
    public static final int AxisStyle_lineColor = R.styleable.AxisStyle_lineColor;
    public static final int AxisStyle_lineScale = R.styleable.AxisStyle_lineScale;
    public static final int AxisStyle_lineWidth = R.styleable.AxisStyle_lineWidth;
    public static final int AxisStyle_mainAlpha = R.styleable.AxisStyle_mainAlpha;
    public static final int AxisStyle_mainColor = R.styleable.AxisStyle_mainColor;
    public static final int AxisStyle_markerColor = R.styleable.AxisStyle_markerColor;
    public static final int AxisStyle_maxValue = R.styleable.AxisStyle_maxValue;
    public static final int AxisStyle_minValue = R.styleable.AxisStyle_minValue;
    public static final int AxisStyle_mode = R.styleable.AxisStyle_mode;
    public static final int AxisStyle_pointRadius = R.styleable.AxisStyle_pointRadius;
    public static final int AxisStyle_pointShape = R.styleable.AxisStyle_pointShape;
    public static final int AxisStyle_pointStyle = R.styleable.AxisStyle_pointStyle;
    public static final int AxisStyle_referenceValue = R.styleable.AxisStyle_referenceValue;
    public static final int AxisStyle_scrollEnabled = R.styleable.AxisStyle_scrollEnabled;
    public static final int AxisStyle_selectedColor = R.styleable.AxisStyle_selectedColor;
    public static final int AxisStyle_selectedPointRadius = R.styleable.AxisStyle_selectedPointRadius;
    public static final int AxisStyle_showEdgeLabel = R.styleable.AxisStyle_showEdgeLabel;
    public static final int AxisStyle_showLabel = R.styleable.AxisStyle_showLabel;
    public static final int AxisStyle_spaceRatio = R.styleable.AxisStyle_spaceRatio;
    public static final int AxisStyle_startIndex = R.styleable.AxisStyle_startIndex;
    public static final int AxisStyle_targetValue = R.styleable.AxisStyle_targetValue;
    public static final int AxisStyle_topPadding = R.styleable.AxisStyle_topPadding;
    public static final int AxisStyle_touchEnabled = R.styleable.AxisStyle_touchEnabled;
    public static final int AxisStyle_unselectedColor = R.styleable.AxisStyle_unselectedColor;
    public static final int AxisStyle_widthRatio = R.styleable.AxisStyle_widthRatio;
    /**
     * BarStyle_ positions share many names with AxisStyle_. BarStyle also has entries such as
     * drawGradient, legendRadius, legendSpace and titleSize, so a shared name like labelColor can
     * sit at a different index. Use the prefix that matches the array the TypedArray came from.
     */
    public static final int BarStyle_activeColor = R.styleable.BarStyle_activeColor;
    public static final int BarStyle_animDuration = R.styleable.BarStyle_animDuration;
    public static final int BarStyle_animEnabled = R.styleable.BarStyle_animEnabled;
    public static final int BarStyle_averageLineColor = R.styleable.BarStyle_averageLineColor;
    public static final int BarStyle_averageValue = R.styleable.BarStyle_averageValue;
    public static final int BarStyle_axisColor = R.styleable.BarStyle_axisColor;
    public static final int BarStyle_axisInside = R.styleable.BarStyle_axisInside;
    public static final int BarStyle_axisOffset = R.styleable.BarStyle_axisOffset;
    public static final int BarStyle_axisPosition = R.styleable.BarStyle_axisPosition;
    public static final int BarStyle_axisWidth = R.styleable.BarStyle_axisWidth;
    public static final int BarStyle_backgroundColor = R.styleable.BarStyle_backgroundColor;
    public static final int BarStyle_bottomPadding = R.styleable.BarStyle_bottomPadding;
    public static final int BarStyle_clipIndicator = R.styleable.BarStyle_clipIndicator;
    public static final int BarStyle_clipNode = R.styleable.BarStyle_clipNode;
    public static final int BarStyle_columnCount = R.styleable.BarStyle_columnCount;
    public static final int BarStyle_cornerRadius = R.styleable.BarStyle_cornerRadius;
    public static final int BarStyle_drawArrow = R.styleable.BarStyle_drawArrow;
    public static final int BarStyle_drawColorAnim = R.styleable.BarStyle_drawColorAnim;
    public static final int BarStyle_drawDivider = R.styleable.BarStyle_drawDivider;
    public static final int BarStyle_drawEdge = R.styleable.BarStyle_drawEdge;
    public static final int BarStyle_drawGradient = R.styleable.BarStyle_drawGradient;
    public static final int BarStyle_drawIndicator = R.styleable.BarStyle_drawIndicator;
    public static final int BarStyle_drawLine = R.styleable.BarStyle_drawLine;
    public static final int BarStyle_drawNodeShadow = R.styleable.BarStyle_drawNodeShadow;
    public static final int BarStyle_drawOptionShadow = R.styleable.BarStyle_drawOptionShadow;
    public static final int BarStyle_drawOverlapNode = R.styleable.BarStyle_drawOverlapNode;
    public static final int BarStyle_drawShadow = R.styleable.BarStyle_drawShadow;
    public static final int BarStyle_edgeRadius = R.styleable.BarStyle_edgeRadius;
    public static final int BarStyle_edgeWidth = R.styleable.BarStyle_edgeWidth;
    public static final int BarStyle_gridColor = R.styleable.BarStyle_gridColor;
    public static final int BarStyle_gridLineCount = R.styleable.BarStyle_gridLineCount;
    public static final int BarStyle_gridTextSize = R.styleable.BarStyle_gridTextSize;
    public static final int BarStyle_heightRatio = R.styleable.BarStyle_heightRatio;
    public static final int BarStyle_highlightEnabled = R.styleable.BarStyle_highlightEnabled;
    public static final int BarStyle_highlightEndColor = R.styleable.BarStyle_highlightEndColor;
    public static final int BarStyle_highlightStartColor = R.styleable.BarStyle_highlightStartColor;
    public static final int BarStyle_indicatorBackgroundColor = R.styleable.BarStyle_indicatorBackgroundColor;
    public static final int BarStyle_indicatorColor = R.styleable.BarStyle_indicatorColor;
    public static final int BarStyle_labelBackgroundRes = R.styleable.BarStyle_labelBackgroundRes;
    public static final int BarStyle_labelCenterColor = R.styleable.BarStyle_labelCenterColor;
    public static final int BarStyle_labelColor = R.styleable.BarStyle_labelColor;
    public static final int BarStyle_labelCount = R.styleable.BarStyle_labelCount;
    public static final int BarStyle_labelEndColor = R.styleable.BarStyle_labelEndColor;
    public static final int BarStyle_labelGravity = R.styleable.BarStyle_labelGravity;
    public static final int BarStyle_labelIconSize = R.styleable.BarStyle_labelIconSize;
    public static final int BarStyle_labelMargin = R.styleable.BarStyle_labelMargin;
    public static final int BarStyle_labelStartColor = R.styleable.BarStyle_labelStartColor;
    public static final int BarStyle_labelStyle = R.styleable.BarStyle_labelStyle;
    public static final int BarStyle_labelTextSize = R.styleable.BarStyle_labelTextSize;
    public static final int BarStyle_legendRadius = R.styleable.BarStyle_legendRadius;
    public static final int BarStyle_legendSpace = R.styleable.BarStyle_legendSpace;
    public static final int BarStyle_lineScale = R.styleable.BarStyle_lineScale;
    public static final int BarStyle_mainAlpha = R.styleable.BarStyle_mainAlpha;
    public static final int BarStyle_mainColor = R.styleable.BarStyle_mainColor;
    public static final int BarStyle_maxValue = R.styleable.BarStyle_maxValue;
    public static final int BarStyle_minValue = R.styleable.BarStyle_minValue;
    public static final int BarStyle_mode = R.styleable.BarStyle_mode;
    public static final int BarStyle_referenceValue = R.styleable.BarStyle_referenceValue;
    public static final int BarStyle_reverse = R.styleable.BarStyle_reverse;
    public static final int BarStyle_scrollEnabled = R.styleable.BarStyle_scrollEnabled;
    public static final int BarStyle_selectedColor = R.styleable.BarStyle_selectedColor;
    public static final int BarStyle_showBottomLabel = R.styleable.BarStyle_showBottomLabel;
    public static final int BarStyle_showLabel = R.styleable.BarStyle_showLabel;
    public static final int BarStyle_showTopLabel = R.styleable.BarStyle_showTopLabel;
    public static final int BarStyle_spaceRatio = R.styleable.BarStyle_spaceRatio;
    public static final int BarStyle_startIndex = R.styleable.BarStyle_startIndex;
    public static final int BarStyle_subtitleColor = R.styleable.BarStyle_subtitleColor;
    public static final int BarStyle_subtitleSize = R.styleable.BarStyle_subtitleSize;
    public static final int BarStyle_targetLineColor = R.styleable.BarStyle_targetLineColor;
    public static final int BarStyle_targetValue = R.styleable.BarStyle_targetValue;
    public static final int BarStyle_titleColor = R.styleable.BarStyle_titleColor;
    public static final int BarStyle_titleSize = R.styleable.BarStyle_titleSize;
    public static final int BarStyle_topPadding = R.styleable.BarStyle_topPadding;
    public static final int BarStyle_touchEnabled = R.styleable.BarStyle_touchEnabled;
    public static final int BarStyle_unselectedColor = R.styleable.BarStyle_unselectedColor;
    public static final int BarStyle_widthRatio = R.styleable.BarStyle_widthRatio;
    /**
     * ChartConfig_ positions include progressBackgroundColor, progressColor, progressGravity,
     * progressRatio, progressWidth and showProgress. Among the other prefixes, only PieStyle_ also
     * has progressBackgroundColor and progressColor, and those two are separate fields with their
     * own values.
     */
    public static final int ChartConfig_animDuration = R.styleable.ChartConfig_animDuration;
    public static final int ChartConfig_animEnabled = R.styleable.ChartConfig_animEnabled;
    public static final int ChartConfig_averageValue = R.styleable.ChartConfig_averageValue;
    public static final int ChartConfig_axisColor = R.styleable.ChartConfig_axisColor;
    public static final int ChartConfig_axisInside = R.styleable.ChartConfig_axisInside;
    public static final int ChartConfig_axisOffset = R.styleable.ChartConfig_axisOffset;
    public static final int ChartConfig_axisPosition = R.styleable.ChartConfig_axisPosition;
    public static final int ChartConfig_axisWidth = R.styleable.ChartConfig_axisWidth;
    public static final int ChartConfig_backgroundColor = R.styleable.ChartConfig_backgroundColor;
    public static final int ChartConfig_bottomPadding = R.styleable.ChartConfig_bottomPadding;
    public static final int ChartConfig_clipIndicator = R.styleable.ChartConfig_clipIndicator;
    public static final int ChartConfig_clipNode = R.styleable.ChartConfig_clipNode;
    public static final int ChartConfig_columnCount = R.styleable.ChartConfig_columnCount;
    public static final int ChartConfig_cornerRadius = R.styleable.ChartConfig_cornerRadius;
    public static final int ChartConfig_drawArrow = R.styleable.ChartConfig_drawArrow;
    public static final int ChartConfig_drawColorAnim = R.styleable.ChartConfig_drawColorAnim;
    public static final int ChartConfig_drawDivider = R.styleable.ChartConfig_drawDivider;
    public static final int ChartConfig_drawEdge = R.styleable.ChartConfig_drawEdge;
    public static final int ChartConfig_drawIndicator = R.styleable.ChartConfig_drawIndicator;
    public static final int ChartConfig_drawLine = R.styleable.ChartConfig_drawLine;
    public static final int ChartConfig_drawNodeShadow = R.styleable.ChartConfig_drawNodeShadow;
    public static final int ChartConfig_drawOptionShadow = R.styleable.ChartConfig_drawOptionShadow;
    public static final int ChartConfig_drawOverlapNode = R.styleable.ChartConfig_drawOverlapNode;
    public static final int ChartConfig_drawShadow = R.styleable.ChartConfig_drawShadow;
    public static final int ChartConfig_edgeRadius = R.styleable.ChartConfig_edgeRadius;
    public static final int ChartConfig_edgeWidth = R.styleable.ChartConfig_edgeWidth;
    public static final int ChartConfig_gridColor = R.styleable.ChartConfig_gridColor;
    public static final int ChartConfig_gridLineCount = R.styleable.ChartConfig_gridLineCount;
    public static final int ChartConfig_gridTextSize = R.styleable.ChartConfig_gridTextSize;
    public static final int ChartConfig_heightRatio = R.styleable.ChartConfig_heightRatio;
    public static final int ChartConfig_highlightEnabled = R.styleable.ChartConfig_highlightEnabled;
    public static final int ChartConfig_highlightEndColor = R.styleable.ChartConfig_highlightEndColor;
    public static final int ChartConfig_highlightStartColor = R.styleable.ChartConfig_highlightStartColor;
    public static final int ChartConfig_labelBackgroundRes = R.styleable.ChartConfig_labelBackgroundRes;
    public static final int ChartConfig_labelCenterColor = R.styleable.ChartConfig_labelCenterColor;
    public static final int ChartConfig_labelColor = R.styleable.ChartConfig_labelColor;
    public static final int ChartConfig_labelCount = R.styleable.ChartConfig_labelCount;
    public static final int ChartConfig_labelEndColor = R.styleable.ChartConfig_labelEndColor;
    public static final int ChartConfig_labelGravity = R.styleable.ChartConfig_labelGravity;
    public static final int ChartConfig_labelIconSize = R.styleable.ChartConfig_labelIconSize;
    public static final int ChartConfig_labelMargin = R.styleable.ChartConfig_labelMargin;
    public static final int ChartConfig_labelStartColor = R.styleable.ChartConfig_labelStartColor;
    public static final int ChartConfig_labelStyle = R.styleable.ChartConfig_labelStyle;
    public static final int ChartConfig_labelTextSize = R.styleable.ChartConfig_labelTextSize;
    public static final int ChartConfig_lineScale = R.styleable.ChartConfig_lineScale;
    public static final int ChartConfig_mainAlpha = R.styleable.ChartConfig_mainAlpha;
    public static final int ChartConfig_mainColor = R.styleable.ChartConfig_mainColor;
    public static final int ChartConfig_maxValue = R.styleable.ChartConfig_maxValue;
    public static final int ChartConfig_minValue = R.styleable.ChartConfig_minValue;
    public static final int ChartConfig_progressBackgroundColor = R.styleable.ChartConfig_progressBackgroundColor;
    public static final int ChartConfig_progressColor = R.styleable.ChartConfig_progressColor;
    public static final int ChartConfig_progressGravity = R.styleable.ChartConfig_progressGravity;
    public static final int ChartConfig_progressRatio = R.styleable.ChartConfig_progressRatio;
    public static final int ChartConfig_progressWidth = R.styleable.ChartConfig_progressWidth;
    public static final int ChartConfig_referenceValue = R.styleable.ChartConfig_referenceValue;
    public static final int ChartConfig_reverse = R.styleable.ChartConfig_reverse;
    public static final int ChartConfig_scrollEnabled = R.styleable.ChartConfig_scrollEnabled;
    public static final int ChartConfig_showBottomLabel = R.styleable.ChartConfig_showBottomLabel;
    public static final int ChartConfig_showLabel = R.styleable.ChartConfig_showLabel;
    public static final int ChartConfig_showProgress = R.styleable.ChartConfig_showProgress;
    public static final int ChartConfig_showTopLabel = R.styleable.ChartConfig_showTopLabel;
    public static final int ChartConfig_startIndex = R.styleable.ChartConfig_startIndex;
    public static final int ChartConfig_targetValue = R.styleable.ChartConfig_targetValue;
    public static final int ChartConfig_topPadding = R.styleable.ChartConfig_topPadding;
    public static final int ChartConfig_touchEnabled = R.styleable.ChartConfig_touchEnabled;
    public static final int ChartConfig_widthRatio = R.styleable.ChartConfig_widthRatio;
    /**
     * PieStyle has twenty positions here. The ring names (ringBackgroundColor, ringColor,
     * ringWidth) appear under this prefix only. Used against another styleable array, any of these
     * values would select an unrelated attribute or run past its end.
     */
    public static final int PieStyle_axisColor = R.styleable.PieStyle_axisColor;
    public static final int PieStyle_bottomPadding = R.styleable.PieStyle_bottomPadding;
    public static final int PieStyle_cornerRadius = R.styleable.PieStyle_cornerRadius;
    public static final int PieStyle_drawOverlapNode = R.styleable.PieStyle_drawOverlapNode;
    public static final int PieStyle_endColor = R.styleable.PieStyle_endColor;
    public static final int PieStyle_heightRatio = R.styleable.PieStyle_heightRatio;
    public static final int PieStyle_labelBackgroundRes = R.styleable.PieStyle_labelBackgroundRes;
    public static final int PieStyle_progressBackgroundColor = R.styleable.PieStyle_progressBackgroundColor;
    public static final int PieStyle_progressColor = R.styleable.PieStyle_progressColor;
    public static final int PieStyle_ringBackgroundColor = R.styleable.PieStyle_ringBackgroundColor;
    public static final int PieStyle_ringColor = R.styleable.PieStyle_ringColor;
    public static final int PieStyle_ringWidth = R.styleable.PieStyle_ringWidth;
    public static final int PieStyle_scrollEnabled = R.styleable.PieStyle_scrollEnabled;
    public static final int PieStyle_selectedColor = R.styleable.PieStyle_selectedColor;
    public static final int PieStyle_startColor = R.styleable.PieStyle_startColor;
    public static final int PieStyle_startIndex = R.styleable.PieStyle_startIndex;
    public static final int PieStyle_textColor = R.styleable.PieStyle_textColor;
    public static final int PieStyle_textSize = R.styleable.PieStyle_textSize;
    public static final int PieStyle_topPadding = R.styleable.PieStyle_topPadding;
    public static final int PieStyle_unselectedColor = R.styleable.PieStyle_unselectedColor;
    /**
     * ScatterStyle_ adds pointColor, pointStrokeColor, pointStrokeWidth and selectedPointColor.
     * These sit alongside the pointRadius, pointShape, pointStyle and selectedPointRadius that
     * AxisStyle_ also has.
     */
    public static final int ScatterStyle_animDuration = R.styleable.ScatterStyle_animDuration;
    public static final int ScatterStyle_animEnabled = R.styleable.ScatterStyle_animEnabled;
    public static final int ScatterStyle_averageValue = R.styleable.ScatterStyle_averageValue;
    public static final int ScatterStyle_axisColor = R.styleable.ScatterStyle_axisColor;
    public static final int ScatterStyle_axisInside = R.styleable.ScatterStyle_axisInside;
    public static final int ScatterStyle_axisOffset = R.styleable.ScatterStyle_axisOffset;
    public static final int ScatterStyle_axisPosition = R.styleable.ScatterStyle_axisPosition;
    public static final int ScatterStyle_axisWidth = R.styleable.ScatterStyle_axisWidth;
    public static final int ScatterStyle_backgroundColor = R.styleable.ScatterStyle_backgroundColor;
    public static final int ScatterStyle_bottomPadding = R.styleable.ScatterStyle_bottomPadding;
    public static final int ScatterStyle_clipIndicator = R.styleable.ScatterStyle_clipIndicator;
    public static final int ScatterStyle_clipNode = R.styleable.ScatterStyle_clipNode;
    public static final int ScatterStyle_columnCount = R.styleable.ScatterStyle_columnCount;
    public static final int ScatterStyle_cornerRadius = R.styleable.ScatterStyle_cornerRadius;
    public static final int ScatterStyle_drawArrow = R.styleable.ScatterStyle_drawArrow;
    public static final int ScatterStyle_drawColorAnim = R.styleable.ScatterStyle_drawColorAnim;
    public static final int ScatterStyle_drawDivider = R.styleable.ScatterStyle_drawDivider;
    public static final int ScatterStyle_drawEdge = R.styleable.ScatterStyle_drawEdge;
    public static final int ScatterStyle_drawIndicator = R.styleable.ScatterStyle_drawIndicator;
    public static final int ScatterStyle_drawLine = R.styleable.ScatterStyle_drawLine;
    public static final int ScatterStyle_drawNodeShadow = R.styleable.ScatterStyle_drawNodeShadow;
    public static final int ScatterStyle_drawOptionShadow = R.styleable.ScatterStyle_drawOptionShadow;
    public static final int ScatterStyle_drawOverlapNode = R.styleable.ScatterStyle_drawOverlapNode;
    public static final int ScatterStyle_drawShadow = R.styleable.ScatterStyle_drawShadow;
    public static final int ScatterStyle_edgeRadius = R.styleable.ScatterStyle_edgeRadius;
    public static final int ScatterStyle_edgeWidth = R.styleable.ScatterStyle_edgeWidth;
    public static final int ScatterStyle_gridColor = R.styleable.ScatterStyle_gridColor;
    public static final int ScatterStyle_gridLineCount = R.styleable.ScatterStyle_gridLineCount;
    public static final int ScatterStyle_gridTextSize = R.styleable.ScatterStyle_gridTextSize;
    public static final int ScatterStyle_heightRatio = R.styleable.ScatterStyle_heightRatio;
    public static final int ScatterStyle_highlightEnabled = R.styleable.ScatterStyle_highlightEnabled;
    public static final int ScatterStyle_highlightEndColor = R.styleable.ScatterStyle_highlightEndColor;
    public static final int ScatterStyle_highlightStartColor = R.styleable.ScatterStyle_highlightStartColor;
    public static final int ScatterStyle_labelBackgroundRes = R.styleable.ScatterStyle_labelBackgroundRes;
    public static final int ScatterStyle_labelCenterColor = R.styleable.ScatterStyle_labelCenterColor;
    public static final int ScatterStyle_labelColor = R.styleable.ScatterStyle_labelColor;
    public static final int ScatterStyle_labelCount = R.styleable.ScatterStyle_labelCount;
    public static final int ScatterStyle_labelEndColor = R.styleable.ScatterStyle_labelEndColor;
    public static final int ScatterStyle_labelGravity = R.styleable.ScatterStyle_labelGravity;
    public static final int ScatterStyle_labelIconSize = R.styleable.ScatterStyle_labelIconSize;
    public static final int ScatterStyle_labelMargin = R.styleable.ScatterStyle_labelMargin;
    public static final int ScatterStyle_labelStartColor = R.styleable.ScatterStyle_labelStartColor;
    public static final int ScatterStyle_labelStyle = R.styleable.ScatterStyle_labelStyle;
    public static final int ScatterStyle_labelTextSize = R.styleable.ScatterStyle_labelTextSize;
    public static final int ScatterStyle_lineScale = R.styleable.ScatterStyle_lineScale;
    public static final int ScatterStyle_lineWidth = R.styleable.ScatterStyle_lineWidth;
    public static final int ScatterStyle_mainAlpha = R.styleable.ScatterStyle_mainAlpha;
    public static final int ScatterStyle_mainColor = R.styleable.ScatterStyle_mainColor;
    public static final int ScatterStyle_markerColor = R.styleable.ScatterStyle_markerColor;
    public static final int ScatterStyle_maxValue = R.styleable.ScatterStyle_maxValue;
    public static final int ScatterStyle_minValue = R.styleable.ScatterStyle_minValue;
    public static final int ScatterStyle_mode = R.styleable.ScatterStyle_mode;
    public static final int ScatterStyle_pointColor = R.styleable.ScatterStyle_pointColor;
    public static final int ScatterStyle_pointRadius = R.styleable.ScatterStyle_pointRadius;
    public static final int ScatterStyle_pointShape = R.styleable.ScatterStyle_pointShape;
    public static final int ScatterStyle_pointStrokeColor = R.styleable.ScatterStyle_pointStrokeColor;
    public static final int ScatterStyle_pointStrokeWidth = R.styleable.ScatterStyle_pointStrokeWidth;
    public static final int ScatterStyle_pointStyle = R.styleable.ScatterStyle_pointStyle;
    public static final int ScatterStyle_referenceValue = R.styleable.ScatterStyle_referenceValue;
    public static final int ScatterStyle_reverse = R.styleable.ScatterStyle_reverse;
    public static final int ScatterStyle_scrollEnabled = R.styleable.ScatterStyle_scrollEnabled;
    public static final int ScatterStyle_selectedColor = R.styleable.ScatterStyle_selectedColor;
    public static final int ScatterStyle_selectedPointColor = R.styleable.ScatterStyle_selectedPointColor;
    public static final int ScatterStyle_selectedPointRadius = R.styleable.ScatterStyle_selectedPointRadius;
    public static final int ScatterStyle_showBottomLabel = R.styleable.ScatterStyle_showBottomLabel;
    public static final int ScatterStyle_showLabel = R.styleable.ScatterStyle_showLabel;
    public static final int ScatterStyle_showTopLabel = R.styleable.ScatterStyle_showTopLabel;
    public static final int ScatterStyle_startIndex = R.styleable.ScatterStyle_startIndex;
    public static final int ScatterStyle_targetValue = R.styleable.ScatterStyle_targetValue;
    public static final int ScatterStyle_topPadding = R.styleable.ScatterStyle_topPadding;
    public static final int ScatterStyle_touchEnabled = R.styleable.ScatterStyle_touchEnabled;
    public static final int ScatterStyle_unselectedColor = R.styleable.ScatterStyle_unselectedColor;
    public static final int ScatterStyle_widthRatio = R.styleable.ScatterStyle_widthRatio;
    /**
     * From here the local names drop the StyleReader_chart part of the R field name, so
     * accentColor holds R.styleable.StyleReader_chartAccentColor. These are positions in the
     * StyleReader array, not in any of the arrays named above.
     */
    public static final int accentColor = R.styleable.StyleReader_chartAccentColor;
    public static final int angle = R.styleable.StyleReader_chartAngle;
    /**
     * animDuration is a StyleReader position, separate from BarStyle_animDuration,
     * ChartConfig_animDuration and ScatterStyle_animDuration, each of which indexes its own array.
     */
    public static final int animDuration = R.styleable.StyleReader_chartAnimDuration;
    public static final int axisLineColor = R.styleable.StyleReader_chartAxisLineColor;
    /**
     * backgroundColor is a StyleReader position, separate from AxisStyle_backgroundColor,
     * BarStyle_backgroundColor, ChartConfig_backgroundColor and ScatterStyle_backgroundColor.
     * Passing the bare name to a TypedArray read from one of those arrays would fetch whatever
     * attribute sits at that index.
     */
    public static final int backgroundColor = R.styleable.StyleReader_chartBackgroundColor;
    public static final int barColor = R.styleable.StyleReader_chartBarColor;
    public static final int barSpacing = R.styleable.StyleReader_chartBarSpacing;
    public static final int borderColor = R.styleable.StyleReader_chartBorderColor;
    public static final int borderColorHint = R.styleable.StyleReader_chartBorderColorHint;
    public static final int chartHeight = R.styleable.StyleReader_chartChartHeight;
    public static final int dividerColor = R.styleable.StyleReader_chartDividerColor;
    public static final int dividerWidth = R.styleable.StyleReader_chartDividerWidth;
    public static final int drawHighlight = R.styleable.StyleReader_chartDrawHighlight;
    public static final int drawValue = R.styleable.StyleReader_chartDrawValue;
    public static final int drawZero = R.styleable.StyleReader_chartDrawZero;
    /**
     * emptyLayoutId, like every field in this run, is an index into the StyleReader array. The
     * layout value itself has to be read from the TypedArray at that index.
     */
    public static final int emptyLayoutId = R.styleable.StyleReader_chartEmptyLayoutId;
    /**
     * endColor and startColor below are StyleReader positions. PieStyle_endColor and
     * PieStyle_startColor are the matching names for the PieStyle array and need not share their
     * values.
     */
    public static final int endColor = R.styleable.StyleReader_chartEndColor;
    public static final int endDate = R.styleable.StyleReader_chartEndDate;
    public static final int fontSize = R.styleable.StyleReader_chartFontSize;
    public static final int gapTime = R.styleable.StyleReader_chartGapTime;
    public static final int gridLineColor = R.styleable.StyleReader_chartGridLineColor;
    public static final int highlightColor = R.styleable.StyleReader_chartHighlightColor;
    /**
     * labelColor is the StyleReader position. AxisStyle_labelColor, BarStyle_labelColor,
     * ChartConfig_labelColor and ScatterStyle_labelColor each index their own arrays.
     */
    public static final int labelColor = R.styleable.StyleReader_chartLabelColor;
    public static final int labelSize = R.styleable.StyleReader_chartLabelSize;
    /**
     * lineWidth is the StyleReader position, distinct from AxisStyle_lineWidth and
     * ScatterStyle_lineWidth.
     */
    public static final int lineWidth = R.styleable.StyleReader_chartLineWidth;
    public static final int maskColor = R.styleable.StyleReader_chartMaskColor;
    public static final int maxAlpha = R.styleable.StyleReader_chartMaxAlpha;
    public static final int maxCount = R.styleable.StyleReader_chartMaxCount;
    public static final int offsetEnd = R.styleable.StyleReader_chartOffsetEnd;
    public static final int offsetStart = R.styleable.StyleReader_chartOffsetStart;
    public static final int padding = R.styleable.StyleReader_chartPadding;
    public static final int paddingLarge = R.styleable.StyleReader_chartPaddingLarge;
    public static final int pageLimit = R.styleable.StyleReader_chartPageLimit;
    public static final int secondaryValueColor = R.styleable.StyleReader_chartSecondaryValueColor;
    /**
     * selectedColor and unselectedColor are StyleReader positions. AxisStyle, BarStyle, PieStyle
     * and ScatterStyle each have their own selectedColor field under their prefix.
     */
    public static final int selectedColor = R.styleable.StyleReader_chartSelectedColor;
    public static final int shadowColor = R.styleable.StyleReader_chartShadowColor;
    public static final int showDivider = R.styleable.StyleReader_chartShowDivider;
    public static final int showGrid = R.styleable.StyleReader_chartShowGrid;
    public static final int showLeftAxis = R.styleable.StyleReader_chartShowLeftAxis;
    public static final int showRightAxis = R.styleable.StyleReader_chartShowRightAxis;
    public static final int startColor = R.styleable.StyleReader_chartStartColor;
    public static final int startDate = R.styleable.StyleReader_chartStartDate;
    /**
     * textColor is the StyleReader position, and PieStyle_textColor is the one for the PieStyle
     * array.
     */
    public static final int textColor = R.styleable.StyleReader_chartTextColor;
    public static final int title = R.styleable.StyleReader_chartTitle;
    /**
     * titleSize indexes StyleReader, while BarStyle_titleSize indexes the BarStyle array.
     */
    public static final int titleSize = R.styleable.StyleReader_chartTitleSize;
    /**
     * unselectedColor has counterparts AxisStyle_unselectedColor, BarStyle_unselectedColor,
     * PieStyle_unselectedColor and ScatterStyle_unselectedColor, each tied to its own array.
     */
    public static final int unselectedColor = R.styleable.StyleReader_chartUnselectedColor;
    public static final int valueColor = R.styleable.StyleReader_chartValueColor;
    public static final int valueTextSize = R.styleable.StyleReader_chartValueTextSize;
    public static final int valueTextSizeSmall = R.styleable.StyleReader_chartValueTextSizeSmall;
}
