/*
 * Maps an integer tag to a fixed string that is rebuilt from a byte array each time toString runs.
 * A caller keeps a StringLookup and gets its text implicitly wherever the object is converted to a
 * string, for example through concatenation or String.valueOf. No field besides the tag is kept,
 * so every call does the same work again.
 */
package com.fennotro;

public final class StringLookup {
    /**
     * Chooses the case in toString. It is final, so each instance always yields the same text.
     */
    public final int tag;

    public StringLookup(int tag) {
        this.tag = tag;
    }

    /**
     * Text is never cached: each call allocates a fresh array and a fresh String. Two calls
     * therefore give strings that are equal but not the same object, so compare results with
     * equals and not ==.
     */
    @Override
    public final String toString() {
        // Tags 0 to 28 each have their own case. Every other value, including negatives and
        // anything above 28, reaches the default branch.
        switch (tag) {
            case 0:
                // Each (byte) cast keeps only the low 8 bits of its int literal and drops
                // everything above. Literals that differ only in those higher bits give the same
                // byte, and any value with bit 7 set becomes a negative byte. The array is then
                // decoded with the platform default charset, which is UTF-8 on Android, so the
                // result depends on that charset and not on the literals as written.
                return new String(new byte[]{(byte) 31500387, (byte) 302197, (byte) 10329971, (byte) 3097460, (byte) 749841007, (byte) 122477, (byte) 869, (byte) 515077746, (byte) 66, (byte) 3681, (byte) 64645230, (byte) 535659, (byte) 1860, (byte) 277349, (byte) 5186932, (byte) 5885793, (byte) 12523881, (byte) 26319468, (byte) 953878387});
            case 1:
                return new String(new byte[]{(byte) 248422, (byte) 4053100, (byte) 353, (byte) 528614004, (byte) 1022233411, (byte) 1847407, (byte) 365, (byte) 68420, (byte) 86117, (byte) 83316, (byte) 609, (byte) 8809, (byte) 108, (byte) 371});
            case 2:
                return new String(new byte[]{(byte) 32879, (byte) 112, (byte) 346469, (byte) 469874, (byte) 4043617, (byte) 7860084, (byte) 111, (byte) 1609074, (byte) 1215265612, (byte) 1641, (byte) 6208371, (byte) 1689417844});
            case 3:
                return new String(new byte[]{(byte) 26983, (byte) 101, (byte) 8344436, (byte) 64307536, (byte) 104801, (byte) 19555, (byte) 61035, (byte) 865, (byte) 64615, (byte) 167013});
            case 4:
                return new String(new byte[]{(byte) 29814, (byte) 361, (byte) 216677, (byte) 72609143, (byte) 32589, (byte) 274284912, (byte) 323509868, (byte) 11456865, (byte) 117102, (byte) 10914675});
            case 5:
                return new String(new byte[]{(byte) 1127, (byte) 101, (byte) 525556084, (byte) 1104, (byte) 370, (byte) 111, (byte) 7533, (byte) 73327, (byte) 5731, (byte) 12399, (byte) 2916, (byte) 1946725, (byte) 129123699});
            case 6:
                return new String(new byte[]{(byte) 1639, (byte) 65637, (byte) 8308, (byte) 6738, (byte) 110437, (byte) 9833830, (byte) 3173, (byte) 234610, (byte) 52203075, (byte) 879, (byte) 33059172, (byte) 1846885});
            case 7:
                return new String(new byte[]{(byte) 167582311, (byte) 101, (byte) 116, (byte) 901549891, (byte) 840801, (byte) 793715, (byte) 278044520, (byte) 98, (byte) 8545, (byte) 2915, (byte) 4971, (byte) 12062067});
            case 8:
                return new String(new byte[]{(byte) 11665782, (byte) 26217, (byte) 989033840, (byte) 1870, (byte) 117, (byte) 190061, (byte) 8094306, (byte) 42213477, (byte) 62834, (byte) 129212748, (byte) 583708777, (byte) 69301875, (byte) 7796});
            case 9:
                return new String(new byte[]{(byte) 122472, (byte) 1125, (byte) 61089889, (byte) 275318, (byte) 377, (byte) 82, (byte) 115301, (byte) 4119910, (byte) 86678386, (byte) 29055845, (byte) 17523, (byte) 57192});
            case 10:
                return new String(new byte[]{(byte) 501106, (byte) 128004980, (byte) 596, (byte) 7047026, (byte) 135586913, (byte) 110, (byte) 1395, (byte) 165038182, (byte) 412206437, (byte) 11002738, (byte) 335847762, (byte) 28261, (byte) 42136944, (byte) 1010287, (byte) 235489394, (byte) 1959796});
            case 11:
                return new String(new byte[]{(byte) 6251, (byte) 29561, (byte) 5687907, (byte) 95, (byte) 50793, (byte) 1591917, (byte) 30373217, (byte) 45998439, (byte) 1225829, (byte) 13688691, (byte) 738530607});
            case 12:
                return new String(new byte[]{(byte) 443500, (byte) 35147887, (byte) 359, (byte) 474376809, (byte) 43118, (byte) 225766738, (byte) 3896677, (byte) 310602609, (byte) 79267957, (byte) 14437, (byte) 14707, (byte) 372});
            case 13:
                return new String(new byte[]{(byte) 11117, (byte) 609, (byte) 2414, (byte) 853, (byte) 13680, (byte) 936553, (byte) 126881348, (byte) 26985, (byte) 51630962, (byte) 366949, (byte) 802367587, (byte) 116, (byte) 82, (byte) 79461, (byte) 3939, (byte) 3961704, (byte) 15457, (byte) 601458, (byte) 30823, (byte) 69316197});
            case 14:
                return new String(new byte[]{(byte) 7015, (byte) 50632549, (byte) 63092, (byte) 45014082, (byte) 102753, (byte) 612716, (byte) 5985, (byte) 99871598, (byte) 41554019, (byte) 2917});
            case 15:
                return new String(new byte[]{(byte) 1379, (byte) 808306, (byte) 7676261, (byte) 4708, (byte) 105, (byte) 445044, (byte) 11490884, (byte) 109675109, (byte) 4706, (byte) 461015657, (byte) 1908, (byte) 2499410, (byte) 126565, (byte) 368, (byte) 183663, (byte) 786034, (byte) 29300});
            case 16:
                return new String(new byte[]{(byte) 612, (byte) 15511151, (byte) 473975, (byte) 622, (byte) 108, (byte) 60499305, (byte) 16494, (byte) 233479525, (byte) 67, (byte) 4270197, (byte) 67753075, (byte) 372, (byte) 111, (byte) 462930797, (byte) 339557, (byte) 97769842, (byte) 151047762, (byte) 1893, (byte) 147568, (byte) 15727, (byte) 1902194, (byte) 582260});
            case 17:
                return new String(new byte[]{(byte) 7522148, (byte) 124453492, (byte) 872, (byte) 2633, (byte) 135790, (byte) 1519718, (byte) 1903, (byte) 168002, (byte) 1876345, (byte) 80973, (byte) 3183, (byte) 5051234, (byte) 2153, (byte) 164204, (byte) 819813});
            case 18:
                return new String(new byte[]{(byte) 366, (byte) 52819301, (byte) 631, (byte) 3920, (byte) 168624993, (byte) 7545, (byte) 109, (byte) 357, (byte) 102254, (byte) 1057652, (byte) 174152, (byte) 554089, (byte) 2931, (byte) 52042356, (byte) 2768495, (byte) 77682, (byte) 15762041});
            case 19:
                return new String(new byte[]{(byte) 34669167, (byte) 163952, (byte) 2405, (byte) 6162290, (byte) 15893089, (byte) 3778932, (byte) 1647, (byte) 16242, (byte) 397906, (byte) 869, (byte) 104899952, (byte) 9071, (byte) 207474, (byte) 1396});
            case 20:
                return new String(new byte[]{(byte) 10006640, (byte) 97, (byte) 445964921, (byte) 64634229, (byte) 580, (byte) 521321, (byte) 5826418, (byte) 979045, (byte) 29539, (byte) 2687604, (byte) 82, (byte) 101, (byte) 571747, (byte) 108904, (byte) 127073, (byte) 370, (byte) 9599847, (byte) 2261605});
            case 21:
                return new String(new byte[]{(byte) 6256, (byte) 884332, (byte) 641114977, (byte) 622, (byte) 188019, (byte) 44939624, (byte) 806105189, (byte) 2149, (byte) 353396, (byte) 235311});
            case 22:
                return new String(new byte[]{(byte) 24680, (byte) 147572, (byte) 617076, (byte) 112, (byte) 97139, (byte) 329274, (byte) 47, (byte) 3061551, (byte) 7792, (byte) 1889, (byte) 53369, (byte) 162200369, (byte) 12663, (byte) 195937, (byte) 191852, (byte) 9068, (byte) 24677, (byte) 24948, (byte) 3483438, (byte) 8551017, (byte) 249454, (byte) 1583, (byte) 3440, (byte) 1512725106, (byte) 514153, (byte) 27797366, (byte) 84065, (byte) 99, (byte) 1657, (byte) 3629, (byte) 343216752, (byte) 4719, (byte) 97900, (byte) 1543273, (byte) 355, (byte) 117625});
            case 23:
                return new String(new byte[]{(byte) 5913201, (byte) 2057842, (byte) 67, (byte) 333935, (byte) 307052, (byte) 615352684, (byte) 241765, (byte) 179219555, (byte) 531316084, (byte) 876023913, (byte) 88431, (byte) 2158, (byte) 82, (byte) 15461, (byte) 242172016, (byte) 77167, (byte) 21362, (byte) 5606772});
            case 24:
                return new String(new byte[]{(byte) 6770, (byte) 105650533, (byte) 72803, (byte) 111525224, (byte) 294747233, (byte) 80858226, (byte) 126664295, (byte) 225208165, (byte) 1485526866, (byte) 19557, (byte) 5247601, (byte) 373, (byte) 28773, (byte) 115, (byte) 884});
            case 25:
                return new String(new byte[]{(byte) 116584, (byte) 256713076, (byte) 147060, (byte) 6616176, (byte) 14003827, (byte) 50746, (byte) 4655, (byte) 9775, (byte) 54370928, (byte) 86550881, (byte) 87282297, (byte) 1495857, (byte) 631, (byte) 5366625, (byte) 876, (byte) 35692, (byte) 1330789, (byte) 102482804, (byte) 1691950, (byte) 7060073, (byte) 110, (byte) 115247, (byte) 370, (byte) 869, (byte) 918118, (byte) 1064921205, (byte) 229486, (byte) 3106916, (byte) 435779, (byte) 263547489, (byte) 1951584366, (byte) 2088547, (byte) 357, (byte) 108, (byte) 58465, (byte) 15610996, (byte) 1610538857, (byte) 2736239, (byte) 118109038});
            case 26:
                return new String(new byte[]{(byte) 411235, (byte) 206965, (byte) 39457907, (byte) 8499316, (byte) 2415, (byte) 1063069549, (byte) 101, (byte) 552320370, (byte) 84562, (byte) 795493, (byte) 103, (byte) 105, (byte) 93967475, (byte) 14452, (byte) 8275058, (byte) 31329, (byte) 451184244, (byte) 6170217, (byte) 124287343, (byte) 1646});
            case 27:
                return new String(new byte[]{(byte) 626, (byte) 1396, (byte) 596, (byte) 390844530, (byte) 2050913, (byte) 968814, (byte) 371, (byte) 22773606, (byte) 12839013, (byte) 1138});
            case 28:
                return new String(new byte[]{(byte) 558928757, (byte) 4946534, (byte) 12859247, (byte) 353, (byte) 26206826, (byte) 1721201, (byte) 109, (byte) 509948784, (byte) 1141, (byte) 63603566, (byte) 1644, (byte) 13689, (byte) 1101699188, (byte) 1003640, (byte) 9466724, (byte) 145774, (byte) 596065, (byte) 9057, (byte) 99, (byte) 16683890, (byte) 762221, (byte) 720479846, (byte) 302438, (byte) 1345140, (byte) 157667184, (byte) 51056, (byte) 135355242, (byte) 372, (byte) 292039799, (byte) 9828, (byte) 1379, (byte) 197990});
            // Covers every tag without its own case, so toString never throws for an unexpected
            // tag and returns this fallback text instead.
            default:
                return new String(new byte[]{(byte) 1695849, (byte) 36462, (byte) 18022, (byte) 17263, (byte) 15686, (byte) 658277, (byte) 884, (byte) 193670243, (byte) 104});
        }
    }
}
