/*
 * Turns an integer index into one of thirty fixed strings, and rebuilds the chosen string on every
 * call. The index is stored once by the constructor and is the only state. toString switches on
 * it, and each of the cases 0 through 28 builds its own byte array from int literals cast to byte,
 * then decodes it into a new String. Every other index, negative or above 28, takes the default
 * branch and yields a thirtieth string. Nothing is cached, so each call allocates a fresh array
 * and a fresh String.
 */
package com.fennotro;

/**
 * Instances only hold one index. The text is produced when toString runs, so creating an instance
 * costs nothing beyond storing the int.
 */
public final class IndexedStringTable {
    /**
     * Public and final, so callers can read which entry an instance selects but cannot retarget it
     * after construction.
     */
    public final int index;

    /**
     * No range check is made and any int is accepted; indexes outside 0 through 28 are handled
     * later by the default branch rather than rejected here.
     */
    public IndexedStringTable(int i) {
        this.index = i;
    }

    /**
     * Overriding toString means string concatenation, String.valueOf and logging of an instance
     * give the table entry instead of the class name and hash code, so the object can be used
     * wherever text is expected.
     */
    @Override
    public final String toString() {
        // Every case ends in a return, so no case falls through into the next and the switch is
        // the whole method body.
        switch (this.index) {
            case 0:
                // The cast narrows each int literal to its lowest 8 bits as a signed byte. For
                // example, (byte) 300 gives 300 - 256 = 44 and (byte) 200 gives 200 - 256 = -56,
                // while any literal from 0 to 127 keeps its value. A large literal therefore
                // contributes only its last byte.
                byte[] bArr = {(byte) 14325091, (byte) 7074933, (byte) 424643955, (byte) 3444, (byte) 94823023,
                        (byte) 727145581, (byte) 1353317, (byte) 3477874, (byte) 751426, (byte) 4193,
                        (byte) 29905518, (byte) 107, (byte) 1094003};
                // String(byte[]) decodes the array with the platform default charset (UTF-8 on
                // Android), so the returned text depends on that charset; the array is local and
                // is dropped once the String is built.
                return new String(bArr);
            case 1:
                // Each case declares a differently named array because all case labels share the
                // one block scope of the switch, and reusing a local name in two cases would be a
                // duplicate declaration.
                byte[] bArr2 = {(byte) 280676, (byte) 43006313, (byte) 62067, (byte) 18544, (byte) 23121781,
                        (byte) 4212, (byte) 10085, (byte) 51521603, (byte) 356975, (byte) 598893, (byte) 243565,
                        (byte) 3451237, (byte) 117299310, (byte) 7796, (byte) 13427};
                // Because every call returns a newly constructed String, two calls for the same
                // index give equal but distinct objects, so results must be compared with equals,
                // not ==.
                return new String(bArr2);
            case 2:
                byte[] bArr3 = {(byte) 359, (byte) 357, (byte) 43124, (byte) 12563014, (byte) 4725, (byte) 20775278,
                        (byte) 962148, (byte) 1637745490, (byte) 17765, (byte) 113, (byte) 97417077, (byte) 4309605,
                        (byte) 627, (byte) 27400564, (byte) 588, (byte) 118402927, (byte) 1024611, (byte) 1131};
                return new String(bArr3);
            case 3:
                byte[] bArr4 = {(byte) 81263, (byte) 173673328, (byte) 928357, (byte) 433266, (byte) 1892201313,
                        (byte) 1686034292, (byte) 12143, (byte) 24726642, (byte) 324, (byte) 613, (byte) 23412,
                        (byte) 1889, (byte) 180329, (byte) 5996, (byte) 2078323};
                return new String(bArr4);
            case 4:
                // At 33 elements this is the longest array in the table, while case 8 is the
                // shortest with 9, so byte counts, and the string lengths that follow from them,
                // vary widely between indexes.
                byte[] bArr5 = {(byte) 7675752, (byte) 469108, (byte) 7681908, (byte) 2672, (byte) 79714419,
                        (byte) 19390522, (byte) 303, (byte) 25391, (byte) 111728, (byte) 105825, (byte) 683531641,
                        (byte) 3889, (byte) 6775, (byte) 29025, (byte) 284250988, (byte) 36972, (byte) 101,
                        (byte) 4468, (byte) 8494, (byte) 3689, (byte) 25633390, (byte) 109871, (byte) 107904631,
                        (byte) 32869, (byte) 418658, (byte) 5278579, (byte) 25403749, (byte) 1650, (byte) 368758,
                        (byte) 361, (byte) 99, (byte) 100197, (byte) 47};
                return new String(bArr5);
            case 5:
                byte[] bArr6 = {(byte) 7099495, (byte) 242497125, (byte) 116, (byte) 1403984, (byte) 30476658,
                        (byte) 107341935, (byte) 274022, (byte) 123241, (byte) 7481452, (byte) 5733};
                // The mapping from index to entry is fixed only by these case labels, so changing
                // a label changes the text produced for every instance created with that index.
                return new String(bArr6);
            case 6:
                byte[] bArr7 = {(byte) 283756, (byte) 5688417, (byte) 384627, (byte) 175971444, (byte) 981325,
                        (byte) 917615, (byte) 866, (byte) 105, (byte) 11884, (byte) 54885, (byte) 150233682,
                        (byte) 44901, (byte) 1366359651, (byte) 8350824, (byte) 15873889, (byte) 6258, (byte) 60519,
                        (byte) 101};
                return new String(bArr7);
            case 7:
                byte[] bArr8 = {(byte) 62578, (byte) 1637, (byte) 1489255, (byte) 28019305, (byte) 11891, (byte) 3956,
                        (byte) 118386, (byte) 2066809697, (byte) 372, (byte) 61033, (byte) 1351279, (byte) 438894,
                        (byte) 364161363, (byte) 27716965, (byte) 372, (byte) 920709492, (byte) 757353, (byte) 3438,
                        (byte) 13689447};
                return new String(bArr8);
            case 8:
                byte[] bArr9 = {(byte) 3969139, (byte) 116, (byte) 2163041, (byte) 258420, (byte) 1637, (byte) 974668,
                        (byte) 5737, (byte) 43828851, (byte) 72564};
                return new String(bArr9);
            case 9:
                byte[] bArr10 = {(byte) 1893, (byte) 1902, (byte) 40308, (byte) 1891, (byte) 1004656230,
                        (byte) 525172597, (byte) 93527414, (byte) 563570, (byte) 224110, (byte) 879226,
                        (byte) 385979503, (byte) 106, (byte) 6518, (byte) 49369441, (byte) 883, (byte) 75896,
                        (byte) 40951400, (byte) 1186923, (byte) 62027892, (byte) 116, (byte) 2879862, (byte) 31080,
                        (byte) 104896374, (byte) 3957, (byte) 40026475, (byte) 357, (byte) 102, (byte) 58657130,
                        (byte) 13146727, (byte) 16249, (byte) 10608, (byte) 250228};
                return new String(bArr10);
            case 10:
                byte[] bArr11 = {(byte) 83304, (byte) 839191668, (byte) 616820, (byte) 624, (byte) 371, (byte) 11322,
                        (byte) 7515695, (byte) 1583, (byte) 54386800, (byte) 968289, (byte) 235569529,
                        (byte) 496384049, (byte) 87671, (byte) 20833, (byte) 97900, (byte) 60524, (byte) 396645,
                        (byte) 1046900, (byte) 558, (byte) 105, (byte) 3959662, (byte) 1814575, (byte) 15989,
                        (byte) 880, (byte) 7725420, (byte) 15215, (byte) 2019425, (byte) 496965476, (byte) 22899,
                        (byte) 126670639};
                return new String(bArr11);
            case 11:
                byte[] bArr12 = {(byte) 1653620, (byte) 5237857, (byte) 903033, (byte) 7025, (byte) 800049007,
                        (byte) 133890927, (byte) 3685219, (byte) 626612589, (byte) 10459242, (byte) 6499,
                        (byte) 105, (byte) 1019894642, (byte) 4718, (byte) 759156, (byte) 57165167, (byte) 27642978,
                        (byte) 1130, (byte) 98, (byte) 22389, (byte) 11636, (byte) 121, (byte) 1596890483,
                        (byte) 26741, (byte) 2406, (byte) 530051704, (byte) 36239988, (byte) 656098673, (byte) 624,
                        (byte) 929902, (byte) 359779, (byte) 6755, (byte) 468066162};
                return new String(bArr12);
            case 12:
                byte[] bArr13 = {(byte) 1900, (byte) 896174191, (byte) 3267431, (byte) 5035881, (byte) 110, (byte) 3935,
                        (byte) 749943393, (byte) 128632172, (byte) 1558592357, (byte) 114, (byte) 1527156,
                        (byte) 44234031};
                return new String(bArr13);
            case 13:
                byte[] bArr14 = {(byte) 6508, (byte) 109935, (byte) 3253863, (byte) 1214569, (byte) 49006,
                        (byte) 307031, (byte) 105, (byte) 5492, (byte) 11238504, (byte) 542819919, (byte) 14196,
                        (byte) 3911024};
                return new String(bArr14);
            case 14:
                byte[] bArr15 = {(byte) 133330797, (byte) 92383073, (byte) 82798, (byte) 191116373, (byte) 434288,
                        (byte) 7785, (byte) 1330767, (byte) 3442, (byte) 217444, (byte) 9317, (byte) 1559154};
                return new String(bArr15);
            case 15:
                // Array initializers are evaluated on each call, so a call costs more the longer
                // its array is, and repeated calls for the same index repeat the full build and
                // decode.
                byte[] bArr16 = {(byte) 84333, (byte) 10667873, (byte) 1343858, (byte) 198763, (byte) 2128,
                        (byte) 15062625, (byte) 988521, (byte) 86116, (byte) 981481286, (byte) 466985333,
                        (byte) 106094, (byte) 101220};
                return new String(bArr16);
            case 16:
                byte[] bArr17 = {(byte) 695143, (byte) 759432805, (byte) 1537652, (byte) 998436676, (byte) 13870191,
                        (byte) 119, (byte) 2059886, (byte) 114028, (byte) 345413737, (byte) 8580974, (byte) 21861};
                return new String(bArr17);
            case 17:
                byte[] bArr18 = {(byte) 2149231, (byte) 112, (byte) 101, (byte) 7794, (byte) 3714657, (byte) 372,
                        (byte) 1897327, (byte) 370, (byte) 84550, (byte) 82469221, (byte) 852264052,
                        (byte) 255303779, (byte) 3993704};
                return new String(bArr18);
            case 18:
                // Small literals like the trailing ones here pass through the cast unchanged,
                // while larger ones in the same array are cut to their low byte; both kinds mix
                // freely within one array.
                byte[] bArr19 = {(byte) 103, (byte) 194917, (byte) 7540, (byte) 75405645, (byte) 15294073, (byte) 67,
                        (byte) 2971759, (byte) 365, (byte) 6509, (byte) 617, (byte) 26618483, (byte) 115,
                        (byte) 105, (byte) 111, (byte) 110};
                return new String(bArr19);
            case 19:
                byte[] bArr20 = {(byte) 111, (byte) 112, (byte) 698469, (byte) 2071410, (byte) 23649, (byte) 1908,
                        (byte) 1903, (byte) 6514, (byte) 788172403, (byte) 82938415};
                return new String(bArr20);
            case 20:
                byte[] bArr21 = {(byte) 968807, (byte) 21112677, (byte) 10784884, (byte) 27988, (byte) 29807, (byte) 66,
                        (byte) 182881, (byte) 18030, (byte) 5569131, (byte) 371};
                return new String(bArr21);
            case 21:
                byte[] bArr22 = {(byte) 111216, (byte) 930921, (byte) 2001049710, (byte) 99, (byte) 287070063,
                        (byte) 612, (byte) 86117, (byte) 20250948, (byte) 460385, (byte) 1894004, (byte) 13153};
                return new String(bArr22);
            case 22:
                byte[] bArr23 = {(byte) 206247021, (byte) 1291375, (byte) 2048866, (byte) 111507305, (byte) 87404,
                        (byte) 101, (byte) 28197968, (byte) 164796524, (byte) 83041, (byte) 94512750,
                        (byte) 33822278, (byte) 4068965, (byte) 115572, (byte) 2915, (byte) 94824};
                return new String(bArr23);
            case 23:
                byte[] bArr24 = {(byte) 425585, (byte) 114, (byte) 835, (byte) 3850095, (byte) 68247148,
                        (byte) 15222124, (byte) 3685, (byte) 355, (byte) 239220, (byte) 545385, (byte) 15920239,
                        (byte) 52078, (byte) 39894595, (byte) 661615, (byte) 126581, (byte) 231884654,
                        (byte) 14601588};
                return new String(bArr24);
            case 24:
                byte[] bArr25 = {(byte) 25047655, (byte) 29280613, (byte) 1469511284, (byte) 594, (byte) 226661,
                        (byte) 829027, (byte) 136796776, (byte) 5217, (byte) 114, (byte) 31182695, (byte) 450672229,
                        (byte) 570194, (byte) 23262565, (byte) 332656, (byte) 3695, (byte) 626, (byte) 116};
                return new String(bArr25);
            case 25:
                byte[] bArr26 = {(byte) 463218, (byte) 60022117, (byte) 14874982, (byte) 1954661, (byte) 1906,
                        (byte) 21527625, (byte) 2826605, (byte) 268430945, (byte) 43651943, (byte) 5477,
                        (byte) 873007};
                return new String(bArr26);
            case 26:
                byte[] bArr27 = {(byte) 359, (byte) 43238255, (byte) 111, (byte) 4362343, (byte) 2695532, (byte) 101,
                        (byte) 461906, (byte) 1381, (byte) 871, (byte) 1129, (byte) 33009779, (byte) 18804,
                        (byte) 114, (byte) 4001889, (byte) 124020, (byte) 3689, (byte) 47651951, (byte) 6321774};
                return new String(bArr27);
            case 27:
                byte[] bArr28 = {(byte) 99, (byte) 30916725, (byte) 86387, (byte) 131040116, (byte) 2671,
                        (byte) 7474541, (byte) 613, (byte) 342130, (byte) 1162485330, (byte) 67616869,
                        (byte) 2346343, (byte) 19817, (byte) 22291059, (byte) 372, (byte) 60099698, (byte) 97,
                        (byte) 116, (byte) 105, (byte) 1448400751, (byte) 110, (byte) 854, (byte) 1696818};
                return new String(bArr28);
            case 28:
                // Case 28 is the last explicit label, so index 29 and above are not separate
                // entries but fall to the default below.
                byte[] bArr29 = {(byte) 1907, (byte) 17761, (byte) 18807916, (byte) 978789, (byte) 82, (byte) 613,
                        (byte) 533562992, (byte) 898671, (byte) 139634, (byte) 22644};
                return new String(bArr29);
            // Negative indexes also reach this branch, so every path through the switch returns a
            // string and none leaves the method without one.
            default:
                byte[] bArr30 = {(byte) 1907, (byte) 27493, (byte) 15116652, (byte) 100187494, (byte) 5955,
                        (byte) 204402, (byte) 2149, (byte) 740220004, (byte) 105, (byte) 116, (byte) 11844,
                        (byte) 173064805, (byte) 243243874, (byte) 37532265, (byte) 2998132, (byte) 1599570,
                        (byte) 15717, (byte) 2928, (byte) 1903, (byte) 1096900722, (byte) 3885940};
                return new String(bArr30);
        }
    }
}
