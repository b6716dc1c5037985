package com.velsalin.kamino.recorder.utils;

import java.security.MessageDigest;

/**
 * Holds one static helper that reduces a SHA-1 digest to an int, and A(), which uses it to rebuild
 * a fixed 1168-byte buffer one index at a time.
 */
public class authpack {
    /**
     * Returns the first four bytes of the SHA-1 digest of the whole array, read big-endian into
     * one int. A failure of any kind yields 0 instead of an exception.
     */
    public static int sha1_32(byte[] data) {
        int ret = 0;
        try {
            // The null start value is overwritten on the next line before any use.
            MessageDigest sha1 = null;
            // A new digest object is fetched on every call, so no digest state is shared between
            // calls or threads. The cost is one provider lookup for each of the thousands of calls
            // A() makes.
            sha1 = MessageDigest.getInstance("SHA1");
            // digest() hashes the full array length every time, so the cost of one call grows with
            // data.length. For A() that is always 1168 bytes, no matter how many have been set so
            // far.
            byte[] b = sha1.digest(data);
            // The & 0xff masks stop Java's signed bytes from sign-extending. Without them a digest
            // byte of 0x80 would arrive as -128, and the addition would borrow from the higher
            // fields. With the masks the four 8-bit fields never overlap, so + gives the same
            // result as |. Example: digest bytes 0x12 0x34 0x56 0x78 give 0x12345678 = 305419896.
            // A first byte of 0x80 or more sets the sign bit, so the result is negative; 0x80 0x00
            // 0x00 0x00 gives -2147483648. That is why many expected values in A() are negative.
            ret = ((b[0] & 0xff) << 24) + ((b[1] & 0xff) << 16) + ((b[2] & 0xff) << 8) + ((b[3] & 0xff) << 0);
        } catch (Exception e) {
        }
        // 0 is also a real possible result, when the digest starts with four zero bytes. A caller
        // cannot tell that apart from a missing algorithm or a null array, since both are caught
        // above and also return 0.
        return ret;
    }

    // Rebuilds the buffer byte by byte: each byte is tried within a range until the
    // first four bytes of the SHA-1 of the whole buffer match the expected value.
    public static byte[] A() {
        // The array starts as 1168 zero bytes, as Java guarantees for new arrays. Every check
        // below hashes all 1168 bytes, including the indexes not yet filled. So each expected
        // value depends on the array length and on every later index still holding its starting
        // value. Changing the length, or filling the indexes in another order, makes every
        // expected value below stop matching.
        byte[] original = new byte[1168];
        // One counter per index, each given a value only by the for loop that uses it and read
        // nowhere else. They carry no information out of their loops; the result lives only in
        // original.
        int i0,i1,i2,i3,i4,i5,i6,i7,i8,i9,i10,i11,i12,i13,i14,i15,i16,i17,i18,i19,i20,i21,i22,i23,i24,i25,i26,i27,i28,i29,i30,i31,i32,i33,i34,i35,i36,i37,i38,i39,i40,i41,i42,i43,i44,i45,i46,i47,i48,i49,i50,i51,i52,i53,i54,i55,i56,i57,i58,i59,i60,i61,i62,i63,i64,i65,i66,i67,i68,i69,i70,i71,i72,i73,i74,i75,i76,i77,i78,i79,i80,i81,i82,i83,i84,i85,i86,i87,i88,i89,i90,i91,i92,i93,i94,i95,i96,i97,i98,i99,i100,i101,i102,i103,i104,i105,i106,i107,i108,i109,i110,i111,i112,i113,i114,i115,i116,i117,i118,i119,i120,i121,i122,i123,i124,i125,i126,i127,i128,i129,i130,i131,i132,i133,i134,i135,i136,i137,i138,i139,i140,i141,i142,i143,i144,i145,i146,i147,i148,i149,i150,i151,i152,i153,i154,i155,i156,i157,i158,i159,i160,i161,i162,i163,i164,i165,i166,i167,i168,i169,i170,i171,i172,i173,i174,i175,i176,i177,i178,i179,i180,i181,i182,i183,i184,i185,i186,i187,i188,i189,i190,i191,i192,i193,i194,i195,i196,i197,i198,i199,i200,i201,i202,i203,i204,i205,i206,i207,i208,i209,i210,i211,i212,i213,i214,i215,i216,i217,i218,i219,i220,i221,i222,i223,i224,i225,i226,i227,i228,i229,i230,i231,i232,i233,i234,i235,i236,i237,i238,i239,i240,i241,i242,i243,i244,i245,i246,i247,i248,i249,i250,i251,i252,i253,i254,i255,i256,i257,i258,i259,i260,i261,i262,i263,i264,i265,i266,i267,i268,i269,i270,i271,i272,i273,i274,i275,i276,i277,i278,i279,i280,i281,i282,i283,i284,i285,i286,i287,i288,i289,i290,i291,i292,i293,i294,i295,i296,i297,i298,i299,i300,i301,i302,i303,i304,i305,i306,i307,i308,i309,i310,i311,i312,i313,i314,i315,i316,i317,i318,i319,i320,i321,i322,i323,i324,i325,i326,i327,i328,i329,i330,i331,i332,i333,i334,i335,i336,i337,i338,i339,i340,i341,i342,i343,i344,i345,i346,i347,i348,i349,i350,i351,i352,i353,i354,i355,i356,i357,i358,i359,i360,i361,i362,i363,i364,i365,i366,i367,i368,i369,i370,i371,i372,i373,i374,i375,i376,i377,i378,i379,i380,i381,i382,i383,i384,i385,i386,i387,i388,i389,i390,i391,i392,i393,i394,i395,i396,i397,i398,i399,i400,i401,i402,i403,i404,i405,i406,i407,i408,i409,i410,i411,i412,i413,i414,i415,i416,i417,i418,i419,i420,i421,i422,i423,i424,i425,i426,i427,i428,i429,i430,i431,i432,i433,i434,i435,i436,i437,i438,i439,i440,i441,i442,i443,i444,i445,i446,i447,i448,i449,i450,i451,i452,i453,i454,i455,i456,i457,i458,i459,i460,i461,i462,i463,i464,i465,i466,i467,i468,i469,i470,i471,i472,i473,i474,i475,i476,i477,i478,i479,i480,i481,i482,i483,i484,i485,i486,i487,i488,i489,i490,i491,i492,i493,i494,i495,i496,i497,i498,i499,i500,i501,i502,i503,i504,i505,i506,i507,i508,i509,i510,i511,i512,i513,i514,i515,i516,i517,i518,i519,i520,i521,i522,i523,i524,i525,i526,i527,i528,i529,i530,i531,i532,i533,i534,i535,i536,i537,i538,i539,i540,i541,i542,i543,i544,i545,i546,i547,i548,i549,i550,i551,i552,i553,i554,i555,i556,i557,i558,i559,i560,i561,i562,i563,i564,i565,i566,i567,i568,i569,i570,i571,i572,i573,i574,i575,i576,i577,i578,i579,i580,i581,i582,i583,i584,i585,i586,i587,i588,i589,i590,i591,i592,i593,i594,i595,i596,i597,i598,i599,i600,i601,i602,i603,i604,i605,i606,i607,i608,i609,i610,i611,i612,i613,i614,i615,i616,i617,i618,i619,i620,i621,i622,i623,i624,i625,i626,i627,i628,i629,i630,i631,i632,i633,i634,i635,i636,i637,i638,i639,i640,i641,i642,i643,i644,i645,i646,i647,i648,i649,i650,i651,i652,i653,i654,i655,i656,i657,i658,i659,i660,i661,i662,i663,i664,i665,i666,i667,i668,i669,i670,i671,i672,i673,i674,i675,i676,i677,i678,i679,i680,i681,i682,i683,i684,i685,i686,i687,i688,i689,i690,i691,i692,i693,i694,i695,i696,i697,i698,i699,i700,i701,i702,i703,i704,i705,i706,i707,i708,i709,i710,i711,i712,i713,i714,i715,i716,i717,i718,i719,i720,i721,i722,i723,i724,i725,i726,i727,i728,i729,i730,i731,i732,i733,i734,i735,i736,i737,i738,i739,i740,i741,i742,i743,i744,i745,i746,i747,i748,i749,i750,i751,i752,i753,i754,i755,i756,i757,i758,i759,i760,i761,i762,i763,i764,i765,i766,i767,i768,i769,i770,i771,i772,i773,i774,i775,i776,i777,i778,i779,i780,i781,i782,i783,i784,i785,i786,i787,i788,i789,i790,i791,i792,i793,i794,i795,i796,i797,i798,i799,i800,i801,i802,i803,i804,i805,i806,i807,i808,i809,i810,i811,i812,i813,i814,i815,i816,i817,i818,i819,i820,i821,i822,i823,i824,i825,i826,i827,i828,i829,i830,i831,i832,i833,i834,i835,i836,i837,i838,i839,i840,i841,i842,i843,i844,i845,i846,i847,i848,i849,i850,i851,i852,i853,i854,i855,i856,i857,i858,i859,i860,i861,i862,i863,i864,i865,i866,i867,i868,i869,i870,i871,i872,i873,i874,i875,i876,i877,i878,i879,i880,i881,i882,i883,i884,i885,i886,i887,i888,i889,i890,i891,i892,i893,i894,i895,i896,i897,i898,i899,i900,i901,i902,i903,i904,i905,i906,i907,i908,i909,i910,i911,i912,i913,i914,i915,i916,i917,i918,i919,i920,i921,i922,i923,i924,i925,i926,i927,i928,i929,i930,i931,i932,i933,i934,i935,i936,i937,i938,i939,i940,i941,i942,i943,i944,i945,i946,i947,i948,i949,i950,i951,i952,i953,i954,i955,i956,i957,i958,i959,i960,i961,i962,i963,i964,i965,i966,i967,i968,i969,i970,i971,i972,i973,i974,i975,i976,i977,i978,i979,i980,i981,i982,i983,i984,i985,i986,i987,i988,i989,i990,i991,i992,i993,i994,i995,i996,i997,i998,i999,i1000,i1001,i1002,i1003,i1004,i1005,i1006,i1007,i1008,i1009,i1010,i1011,i1012,i1013,i1014,i1015,i1016,i1017,i1018,i1019,i1020,i1021,i1022,i1023,i1024,i1025,i1026,i1027,i1028,i1029,i1030,i1031,i1032,i1033,i1034,i1035,i1036,i1037,i1038,i1039,i1040,i1041,i1042,i1043,i1044,i1045,i1046,i1047,i1048,i1049,i1050,i1051,i1052,i1053,i1054,i1055,i1056,i1057,i1058,i1059,i1060,i1061,i1062,i1063,i1064,i1065,i1066,i1067,i1068,i1069,i1070,i1071,i1072,i1073,i1074,i1075,i1076,i1077,i1078,i1079,i1080,i1081,i1082,i1083,i1084,i1085,i1086,i1087,i1088,i1089,i1090,i1091,i1092,i1093,i1094,i1095,i1096,i1097,i1098,i1099,i1100,i1101,i1102,i1103,i1104,i1105,i1106,i1107,i1108,i1109,i1110,i1111,i1112,i1113,i1114,i1115,i1116,i1117,i1118,i1119,i1120,i1121,i1122,i1123,i1124,i1125,i1126,i1127,i1128,i1129,i1130,i1131,i1132,i1133,i1134,i1135,i1136,i1137,i1138,i1139,i1140,i1141,i1142,i1143,i1144,i1145,i1146,i1147,i1148,i1149,i1150,i1151,i1152,i1153,i1154,i1155,i1156,i1157,i1158,i1159,i1160,i1161,i1162,i1163,i1164,i1165,i1166,i1167;
        // Each step writes one candidate into its index and hashes the whole buffer. It stops at
        // the first candidate whose hash matches, so the byte that stays is the one that matched.
        // If nothing in the range matches, the loop ends on its own and leaves the last candidate
        // tried, here (byte) 75, with no error or flag. For this index the range 70 to 75 means at
        // most 6 digests.
        for (i0 = 70; i0 < 76; i0++) {
        // The cast never wraps here, because every range in this method lies within -128 to 127
        // and upper bounds are exclusive. A bound of 128 therefore makes 127 the last candidate.
        original[0] = ((byte)i0);
        // This check only holds if index 0 is the only non-starting byte in the buffer. Any change
        // to the buffer's initial contents would make it fail and leave index 0 at the end of its
        // range.
        if (sha1_32(original) == 1438397968) {
          break;
        }
      }
    // From here on each expected value was produced with all earlier indexes already holding their
    // matched values. One wrong byte earlier makes every later check fail. Every later index then
    // ends at its own upper bound minus one, and the method still returns normally.
    for (i1 = -43; i1 < -31; i1++) {
        original[1] = ((byte)i1);
        if (sha1_32(original) == -1385465284) {
          break;
        }
      }
    for (i2 = 110; i2 < 118; i2++) {
    original[2] = ((byte)i2);
    if (sha1_32(original) == 1851107429) {
      break;
    }
    }
    for (i3 = 41; i3 < 51; i3++) {
    original[3] = ((byte)i3);
    if (sha1_32(original) == -1386310494) {
      break;
    }
    }
    for (i4 = -16; i4 < 5; i4++) {
    original[4] = ((byte)i4);
    if (sha1_32(original) == 1225671635) {
      break;
    }
    }
    // A lower bound of -128 starts at the smallest byte value, so the candidates here are -128 to
    // -121. That is 8 digests at most.
    for (i5 = -128; i5 < -120; i5++) {
    original[5] = ((byte)i5);
    if (sha1_32(original) == -1770134002) {
      break;
    }
    }
    for (i6 = 3; i6 < 18; i6++) {
    original[6] = ((byte)i6);
    if (sha1_32(original) == -879252104) {
      break;
    }
    }
    for (i7 = 75; i7 < 101; i7++) {
    original[7] = ((byte)i7);
    if (sha1_32(original) == 1158283861) {
      break;
    }
    }
    for (i8 = -100; i8 < -81; i8++) {
    original[8] = ((byte)i8);
    if (sha1_32(original) == -785141370) {
      break;
    }
    }
    for (i9 = -32; i9 < -22; i9++) {
    original[9] = ((byte)i9);
    if (sha1_32(original) == -23203493) {
      break;
    }
    }
    for (i10 = -34; i10 < -21; i10++) {
    original[10] = ((byte)i10);
    if (sha1_32(original) == -1654695832) {
      break;
    }
    }
    // The expected value repeats the one checked for index 10. When that check matched, index 11
    // still held its starting value, so the match here is the candidate that puts that same value
    // back and leaves the buffer as it was. If the range were changed to leave that value out, the
    // check could not match, and the byte would end at the range's last candidate.
    for (i11 = -6; i11 < 15; i11++) {
    original[11] = ((byte)i11);
    if (sha1_32(original) == -1654695832) {
      break;
    }
    }
    for (i12 = -128; i12 < -111; i12++) {
    original[12] = ((byte)i12);
    if (sha1_32(original) == 2096063415) {
      break;
    }
    }
    for (i13 = -24; i13 < -4; i13++) {
    original[13] = ((byte)i13);
    if (sha1_32(original) == 1880761357) {
      break;
    }
    }
    for (i14 = -108; i14 < -91; i14++) {
    original[14] = ((byte)i14);
    if (sha1_32(original) == -1212337965) {
      break;
    }
    }
    for (i15 = -108; i15 < -91; i15++) {
    original[15] = ((byte)i15);
    if (sha1_32(original) == -1535453881) {
      break;
    }
    }
    for (i16 = -46; i16 < -29; i16++) {
    original[16] = ((byte)i16);
    if (sha1_32(original) == 1424928353) {
      break;
    }
    }
    for (i17 = -37; i17 < -24; i17++) {
    original[17] = ((byte)i17);
    if (sha1_32(original) == -2072549828) {
      break;
    }
    }
    for (i18 = -60; i18 < -40; i18++) {
    original[18] = ((byte)i18);
    if (sha1_32(original) == -1057469278) {
      break;
    }
    }
    // This repeats the expected value of the previous step, like the step for index 11. It matches
    // only on the candidate that returns index 19 to the value it held when index 18 matched, so
    // the range must keep containing that value.
    for (i19 = -13; i19 < 7; i19++) {
    original[19] = ((byte)i19);
    if (sha1_32(original) == -1057469278) {
      break;
    }
    }
    for (i20 = -38; i20 < -23; i20++) {
    original[20] = ((byte)i20);
    if (sha1_32(original) == -147261219) {
      break;
    }
    }
    for (i21 = 17; i21 < 24; i21++) {
    original[21] = ((byte)i21);
    if (sha1_32(original) == -1209353821) {
      break;
    }
    }
    for (i22 = -38; i22 < -32; i22++) {
    original[22] = ((byte)i22);
    if (sha1_32(original) == 1325125090) {
      break;
    }
    }
    for (i23 = -45; i23 < -23; i23++) {
    original[23] = ((byte)i23);
    if (sha1_32(original) == -1791408819) {
      break;
    }
    }
    for (i24 = -38; i24 < -25; i24++) {
    original[24] = ((byte)i24);
    if (sha1_32(original) == -2059621149) {
      break;
    }
    }
    for (i25 = -21; i25 < 0; i25++) {
    original[25] = ((byte)i25);
    if (sha1_32(original) == 2075411040) {
      break;
    }
    }
    for (i26 = 17; i26 < 34; i26++) {
    original[26] = ((byte)i26);
    if (sha1_32(original) == 528035129) {
      break;
    }
    }
    for (i27 = -128; i27 < -112; i27++) {
    original[27] = ((byte)i27);
    if (sha1_32(original) == 1586939696) {
      break;
    }
    }
    for (i28 = 5; i28 < 21; i28++) {
    original[28] = ((byte)i28);
    if (sha1_32(original) == 1462387093) {
      break;
    }
    }
    // Only two candidates, -23 and -22. If the first does not match, the second is kept whether or
    // not it matches, because the loop ends after it either way.
    for (i29 = -23; i29 < -21; i29++) {
    original[29] = ((byte)i29);
    if (sha1_32(original) == -1084811503) {
      break;
    }
    }
    for (i30 = -119; i30 < -103; i30++) {
    original[30] = ((byte)i30);
    if (sha1_32(original) == -876920523) {
      break;
    }
    }
    for (i31 = -65; i31 < -54; i31++) {
    original[31] = ((byte)i31);
    if (sha1_32(original) == -381288168) {
      break;
    }
    }
    for (i32 = 79; i32 < 95; i32++) {
    original[32] = ((byte)i32);
    if (sha1_32(original) == 855599975) {
      break;
    }
    }
    // The range runs up to the exclusive bound 128, so the last candidate is 127, the largest
    // value a byte can hold.
    for (i33 = 112; i33 < 128; i33++) {
    original[33] = ((byte)i33);
    if (sha1_32(original) == 95378449) {
      break;
    }
    }
    for (i34 = -5; i34 < 17; i34++) {
    original[34] = ((byte)i34);
    if (sha1_32(original) == 1952230813) {
      break;
    }
    }
    for (i35 = 107; i35 < 121; i35++) {
    original[35] = ((byte)i35);
    if (sha1_32(original) == 713107745) {
      break;
    }
    }
    for (i36 = -87; i36 < -68; i36++) {
    original[36] = ((byte)i36);
    if (sha1_32(original) == 258819608) {
      break;
    }
    }
    for (i37 = 0; i37 < 20; i37++) {
    original[37] = ((byte)i37);
    if (sha1_32(original) == -53116733) {
      break;
    }
    }
    for (i38 = -36; i38 < -26; i38++) {
    original[38] = ((byte)i38);
    if (sha1_32(original) == 1487033337) {
      break;
    }
    }
    for (i39 = 44; i39 < 49; i39++) {
    original[39] = ((byte)i39);
    if (sha1_32(original) == -1638327433) {
      break;
    }
    }
    for (i40 = 62; i40 < 77; i40++) {
    original[40] = ((byte)i40);
    if (sha1_32(original) == 2094075962) {
      break;
    }
    }
    for (i41 = -105; i41 < -89; i41++) {
    original[41] = ((byte)i41);
    if (sha1_32(original) == -1315465335) {
      break;
    }
    }
    for (i42 = 53; i42 < 80; i42++) {
    original[42] = ((byte)i42);
    if (sha1_32(original) == -2119357631) {
      break;
    }
    }
    for (i43 = -43; i43 < -19; i43++) {
    original[43] = ((byte)i43);
    if (sha1_32(original) == -1400261749) {
      break;
    }
    }
    for (i44 = -8; i44 < 10; i44++) {
    original[44] = ((byte)i44);
    if (sha1_32(original) == 1913870800) {
      break;
    }
    }
    for (i45 = 60; i45 < 76; i45++) {
    original[45] = ((byte)i45);
    if (sha1_32(original) == -562431600) {
      break;
    }
    }
    for (i46 = -89; i46 < -70; i46++) {
    original[46] = ((byte)i46);
    if (sha1_32(original) == 1273371409) {
      break;
    }
    }
    for (i47 = 108; i47 < 128; i47++) {
    original[47] = ((byte)i47);
    if (sha1_32(original) == 1173951069) {
      break;
    }
    }
    for (i48 = -90; i48 < -79; i48++) {
    original[48] = ((byte)i48);
    if (sha1_32(original) == 171769386) {
      break;
    }
    }
    for (i49 = 41; i49 < 55; i49++) {
    original[49] = ((byte)i49);
    if (sha1_32(original) == -963830179) {
      break;
    }
    }
    for (i50 = 112; i50 < 128; i50++) {
    original[50] = ((byte)i50);
    if (sha1_32(original) == -1398195411) {
      break;
    }
    }
    for (i51 = -117; i51 < -103; i51++) {
    original[51] = ((byte)i51);
    if (sha1_32(original) == -577402734) {
      break;
    }
    }
    for (i52 = 49; i52 < 62; i52++) {
    original[52] = ((byte)i52);
    if (sha1_32(original) == -453442258) {
      break;
    }
    }
    for (i53 = 32; i53 < 45; i53++) {
    original[53] = ((byte)i53);
    if (sha1_32(original) == -462393509) {
      break;
    }
    }
    for (i54 = -32; i54 < -2; i54++) {
    original[54] = ((byte)i54);
    if (sha1_32(original) == -1191708735) {
      break;
    }
    }
    for (i55 = 8; i55 < 13; i55++) {
    original[55] = ((byte)i55);
    if (sha1_32(original) == 713979620) {
      break;
    }
    }
    for (i56 = -113; i56 < -96; i56++) {
    original[56] = ((byte)i56);
    if (sha1_32(original) == 1639412058) {
      break;
    }
    }
    for (i57 = -20; i57 < -3; i57++) {
    original[57] = ((byte)i57);
    if (sha1_32(original) == -753029911) {
      break;
    }
    }
    for (i58 = -80; i58 < -59; i58++) {
    original[58] = ((byte)i58);
    if (sha1_32(original) == -1033820954) {
      break;
    }
    }
    for (i59 = -128; i59 < -112; i59++) {
    original[59] = ((byte)i59);
    if (sha1_32(original) == -691918509) {
      break;
    }
    }
    for (i60 = -39; i60 < -18; i60++) {
    original[60] = ((byte)i60);
    if (sha1_32(original) == 1276022946) {
      break;
    }
    }
    for (i61 = -99; i61 < -82; i61++) {
    original[61] = ((byte)i61);
    if (sha1_32(original) == -1508267251) {
      break;
    }
    }
    for (i62 = -44; i62 < -15; i62++) {
    original[62] = ((byte)i62);
    if (sha1_32(original) == 92436342) {
      break;
    }
    }
    for (i63 = 81; i63 < 106; i63++) {
    original[63] = ((byte)i63);
    if (sha1_32(original) == -882103717) {
      break;
    }
    }
    for (i64 = -51; i64 < -27; i64++) {
    original[64] = ((byte)i64);
    if (sha1_32(original) == -612911491) {
      break;
    }
    }
    for (i65 = -128; i65 < -123; i65++) {
    original[65] = ((byte)i65);
    if (sha1_32(original) == 1074815088) {
      break;
    }
    }
    for (i66 = -95; i66 < -70; i66++) {
    original[66] = ((byte)i66);
    if (sha1_32(original) == 342563555) {
      break;
    }
    }
    for (i67 = -9; i67 < 2; i67++) {
    original[67] = ((byte)i67);
    if (sha1_32(original) == 1043832538) {
      break;
    }
    }
    for (i68 = -28; i68 < -16; i68++) {
    original[68] = ((byte)i68);
    if (sha1_32(original) == -1877641536) {
      break;
    }
    }
    for (i69 = -21; i69 < 0; i69++) {
    original[69] = ((byte)i69);
    if (sha1_32(original) == 2046181145) {
      break;
    }
    }
    for (i70 = 112; i70 < 120; i70++) {
    original[70] = ((byte)i70);
    if (sha1_32(original) == -125310224) {
      break;
    }
    }
    for (i71 = -109; i71 < -93; i71++) {
    original[71] = ((byte)i71);
    if (sha1_32(original) == -1377104286) {
      break;
    }
    }
    for (i72 = -36; i72 < -18; i72++) {
    original[72] = ((byte)i72);
    if (sha1_32(original) == 2096103964) {
      break;
    }
    }
    for (i73 = 51; i73 < 70; i73++) {
    original[73] = ((byte)i73);
    if (sha1_32(original) == -1348529059) {
      break;
    }
    }
    for (i74 = -85; i74 < -75; i74++) {
    original[74] = ((byte)i74);
    if (sha1_32(original) == 570873653) {
      break;
    }
    }
    for (i75 = -87; i75 < -74; i75++) {
    original[75] = ((byte)i75);
    if (sha1_32(original) == -839378364) {
      break;
    }
    }
    for (i76 = -112; i76 < -97; i76++) {
    original[76] = ((byte)i76);
    if (sha1_32(original) == 414404585) {
      break;
    }
    }
    for (i77 = -79; i77 < -63; i77++) {
    original[77] = ((byte)i77);
    if (sha1_32(original) == 800083469) {
      break;
    }
    }
    for (i78 = -19; i78 < -4; i78++) {
    original[78] = ((byte)i78);
    if (sha1_32(original) == -512733236) {
      break;
    }
    }
    for (i79 = -104; i79 < -96; i79++) {
    original[79] = ((byte)i79);
    if (sha1_32(original) == -296391602) {
      break;
    }
    }
    for (i80 = -49; i80 < -27; i80++) {
    original[80] = ((byte)i80);
    if (sha1_32(original) == -1103121175) {
      break;
    }
    }
    for (i81 = -17; i81 < 6; i81++) {
    original[81] = ((byte)i81);
    if (sha1_32(original) == 1540342192) {
      break;
    }
    }
    for (i82 = -52; i82 < -31; i82++) {
    original[82] = ((byte)i82);
    if (sha1_32(original) == 1011885144) {
      break;
    }
    }
    for (i83 = -1; i83 < 9; i83++) {
    original[83] = ((byte)i83);
    if (sha1_32(original) == 1968304499) {
      break;
    }
    }
    for (i84 = 108; i84 < 128; i84++) {
    original[84] = ((byte)i84);
    if (sha1_32(original) == -2129348057) {
      break;
    }
    }
    for (i85 = -4; i85 < 11; i85++) {
    original[85] = ((byte)i85);
    if (sha1_32(original) == -64012415) {
      break;
    }
    }
    for (i86 = 118; i86 < 128; i86++) {
    original[86] = ((byte)i86);
    if (sha1_32(original) == 1909605938) {
      break;
    }
    }
    for (i87 = 84; i87 < 106; i87++) {
    original[87] = ((byte)i87);
    if (sha1_32(original) == -1812001122) {
      break;
    }
    }
    for (i88 = 75; i88 < 81; i88++) {
    original[88] = ((byte)i88);
    if (sha1_32(original) == -1925075311) {
      break;
    }
    }
    for (i89 = -128; i89 < -116; i89++) {
    original[89] = ((byte)i89);
    if (sha1_32(original) == 2078115732) {
      break;
    }
    }
    for (i90 = -86; i90 < -68; i90++) {
    original[90] = ((byte)i90);
    if (sha1_32(original) == 1067808684) {
      break;
    }
    }
    for (i91 = -90; i91 < -66; i91++) {
    original[91] = ((byte)i91);
    if (sha1_32(original) == 527028560) {
      break;
    }
    }
    for (i92 = -36; i92 < -17; i92++) {
    original[92] = ((byte)i92);
    if (sha1_32(original) == -270928295) {
      break;
    }
    }
    for (i93 = -57; i93 < -39; i93++) {
    original[93] = ((byte)i93);
    if (sha1_32(original) == 702838566) {
      break;
    }
    }
    for (i94 = 109; i94 < 128; i94++) {
    original[94] = ((byte)i94);
    if (sha1_32(original) == -1989853436) {
      break;
    }
    }
    for (i95 = -25; i95 < -2; i95++) {
    original[95] = ((byte)i95);
    if (sha1_32(original) == 1455549973) {
      break;
    }
    }
    for (i96 = 70; i96 < 86; i96++) {
    original[96] = ((byte)i96);
    if (sha1_32(original) == 562165679) {
      break;
    }
    }
    for (i97 = 121; i97 < 127; i97++) {
    original[97] = ((byte)i97);
    if (sha1_32(original) == 1402944556) {
      break;
    }
    }
    for (i98 = -59; i98 < -43; i98++) {
    original[98] = ((byte)i98);
    if (sha1_32(original) == -149931678) {
      break;
    }
    }
    for (i99 = -52; i99 < -31; i99++) {
    original[99] = ((byte)i99);
    if (sha1_32(original) == -658309075) {
      break;
    }
    }
    for (i100 = -52; i100 < -29; i100++) {
    original[100] = ((byte)i100);
    if (sha1_32(original) == -793880882) {
      break;
    }
    }
    for (i101 = 27; i101 < 34; i101++) {
    original[101] = ((byte)i101);
    if (sha1_32(original) == -235911629) {
      break;
    }
    }
    for (i102 = -25; i102 < -7; i102++) {
    original[102] = ((byte)i102);
    if (sha1_32(original) == -1837551346) {
      break;
    }
    }
    for (i103 = 0; i103 < 14; i103++) {
    original[103] = ((byte)i103);
    if (sha1_32(original) == 1853382785) {
      break;
    }
    }
    for (i104 = 71; i104 < 95; i104++) {
    original[104] = ((byte)i104);
    if (sha1_32(original) == -1738702516) {
      break;
    }
    }
    for (i105 = -19; i105 < -5; i105++) {
    original[105] = ((byte)i105);
    if (sha1_32(original) == 802647734) {
      break;
    }
    }
    for (i106 = 6; i106 < 32; i106++) {
    original[106] = ((byte)i106);
    if (sha1_32(original) == 948419255) {
      break;
    }
    }
    for (i107 = -109; i107 < -101; i107++) {
    original[107] = ((byte)i107);
    if (sha1_32(original) == 1464727592) {
      break;
    }
    }
    for (i108 = 42; i108 < 61; i108++) {
    original[108] = ((byte)i108);
    if (sha1_32(original) == -936576259) {
      break;
    }
    }
    for (i109 = -71; i109 < -54; i109++) {
    original[109] = ((byte)i109);
    if (sha1_32(original) == 738340290) {
      break;
    }
    }
    for (i110 = 114; i110 < 128; i110++) {
    original[110] = ((byte)i110);
    if (sha1_32(original) == 1984486176) {
      break;
    }
    }
    for (i111 = 5; i111 < 28; i111++) {
    original[111] = ((byte)i111);
    if (sha1_32(original) == -1678164059) {
      break;
    }
    }
    for (i112 = 108; i112 < 125; i112++) {
    original[112] = ((byte)i112);
    if (sha1_32(original) == -1760345264) {
      break;
    }
    }
    for (i113 = 7; i113 < 17; i113++) {
    original[113] = ((byte)i113);
    if (sha1_32(original) == -1835333162) {
      break;
    }
    }
    for (i114 = 33; i114 < 56; i114++) {
    original[114] = ((byte)i114);
    if (sha1_32(original) == 1215628329) {
      break;
    }
    }
    for (i115 = -88; i115 < -59; i115++) {
    original[115] = ((byte)i115);
    if (sha1_32(original) == 1461617100) {
      break;
    }
    }
    for (i116 = -84; i116 < -69; i116++) {
    original[116] = ((byte)i116);
    if (sha1_32(original) == -547323066) {
      break;
    }
    }
    for (i117 = 117; i117 < 122; i117++) {
    original[117] = ((byte)i117);
    if (sha1_32(original) == 393605406) {
      break;
    }
    }
    for (i118 = 91; i118 < 100; i118++) {
    original[118] = ((byte)i118);
    if (sha1_32(original) == -1144219589) {
      break;
    }
    }
    for (i119 = -22; i119 < -11; i119++) {
    original[119] = ((byte)i119);
    if (sha1_32(original) == -533776856) {
      break;
    }
    }
    for (i120 = 24; i120 < 42; i120++) {
    original[120] = ((byte)i120);
    if (sha1_32(original) == 1560676346) {
      break;
    }
    }
    for (i121 = -38; i121 < -25; i121++) {
    original[121] = ((byte)i121);
    if (sha1_32(original) == -2092295084) {
      break;
    }
    }
    for (i122 = -17; i122 < -5; i122++) {
    original[122] = ((byte)i122);
    if (sha1_32(original) == 664434478) {
      break;
    }
    }
    for (i123 = -84; i123 < -69; i123++) {
    original[123] = ((byte)i123);
    if (sha1_32(original) == -1267095590) {
      break;
    }
    }
    for (i124 = 86; i124 < 90; i124++) {
    original[124] = ((byte)i124);
    if (sha1_32(original) == -182029113) {
      break;
    }
    }
    for (i125 = -3; i125 < 14; i125++) {
    original[125] = ((byte)i125);
    if (sha1_32(original) == -480263246) {
      break;
    }
    }
    for (i126 = 74; i126 < 82; i126++) {
    original[126] = ((byte)i126);
    if (sha1_32(original) == -431759748) {
      break;
    }
    }
    for (i127 = 10; i127 < 27; i127++) {
    original[127] = ((byte)i127);
    if (sha1_32(original) == -1845600709) {
      break;
    }
    }
    for (i128 = -114; i128 < -99; i128++) {
    original[128] = ((byte)i128);
    if (sha1_32(original) == -804392723) {
      break;
    }
    }
    for (i129 = -128; i129 < -107; i129++) {
    original[129] = ((byte)i129);
    if (sha1_32(original) == 1190379511) {
      break;
    }
    }
    for (i130 = 79; i130 < 93; i130++) {
    original[130] = ((byte)i130);
    if (sha1_32(original) == 601046206) {
      break;
    }
    }
    for (i131 = 117; i131 < 122; i131++) {
    original[131] = ((byte)i131);
    if (sha1_32(original) == 231616090) {
      break;
    }
    }
    for (i132 = -116; i132 < -90; i132++) {
    original[132] = ((byte)i132);
    if (sha1_32(original) == -535539512) {
      break;
    }
    }
    for (i133 = -84; i133 < -72; i133++) {
    original[133] = ((byte)i133);
    if (sha1_32(original) == -27129944) {
      break;
    }
    }
    for (i134 = 102; i134 < 124; i134++) {
    original[134] = ((byte)i134);
    if (sha1_32(original) == -617566996) {
      break;
    }
    }
    for (i135 = -48; i135 < -32; i135++) {
    original[135] = ((byte)i135);
    if (sha1_32(original) == 1448370691) {
      break;
    }
    }
    for (i136 = -58; i136 < -32; i136++) {
    original[136] = ((byte)i136);
    if (sha1_32(original) == -933748551) {
      break;
    }
    }
    for (i137 = -12; i137 < 5; i137++) {
    original[137] = ((byte)i137);
    if (sha1_32(original) == 437337866) {
      break;
    }
    }
    for (i138 = -102; i138 < -77; i138++) {
    original[138] = ((byte)i138);
    if (sha1_32(original) == -1683273731) {
      break;
    }
    }
    for (i139 = 13; i139 < 34; i139++) {
    original[139] = ((byte)i139);
    if (sha1_32(original) == -1748293979) {
      break;
    }
    }
    for (i140 = -94; i140 < -68; i140++) {
    original[140] = ((byte)i140);
    if (sha1_32(original) == 1524018704) {
      break;
    }
    }
    for (i141 = -101; i141 < -81; i141++) {
    original[141] = ((byte)i141);
    if (sha1_32(original) == -2105721686) {
      break;
    }
    }
    for (i142 = -52; i142 < -30; i142++) {
    original[142] = ((byte)i142);
    if (sha1_32(original) == 1841368991) {
      break;
    }
    }
    for (i143 = 114; i143 < 122; i143++) {
    original[143] = ((byte)i143);
    if (sha1_32(original) == 847511083) {
      break;
    }
    }
    for (i144 = -124; i144 < -113; i144++) {
    original[144] = ((byte)i144);
    if (sha1_32(original) == -1073754712) {
      break;
    }
    }
    for (i145 = -37; i145 < -27; i145++) {
    original[145] = ((byte)i145);
    if (sha1_32(original) == 1918471751) {
      break;
    }
    }
    for (i146 = 112; i146 < 128; i146++) {
    original[146] = ((byte)i146);
    if (sha1_32(original) == 751143878) {
      break;
    }
    }
    for (i147 = -11; i147 < 1; i147++) {
    original[147] = ((byte)i147);
    if (sha1_32(original) == 1560388761) {
      break;
    }
    }
    for (i148 = 77; i148 < 94; i148++) {
    original[148] = ((byte)i148);
    if (sha1_32(original) == -1207670267) {
      break;
    }
    }
    for (i149 = -111; i149 < -99; i149++) {
    original[149] = ((byte)i149);
    if (sha1_32(original) == -1772522556) {
      break;
    }
    }
    for (i150 = 50; i150 < 69; i150++) {
    original[150] = ((byte)i150);
    if (sha1_32(original) == 1635864279) {
      break;
    }
    }
    for (i151 = -73; i151 < -51; i151++) {
    original[151] = ((byte)i151);
    if (sha1_32(original) == 223317176) {
      break;
    }
    }
    for (i152 = -26; i152 < -5; i152++) {
    original[152] = ((byte)i152);
    if (sha1_32(original) == -2051939201) {
      break;
    }
    }
    for (i153 = 0; i153 < 20; i153++) {
    original[153] = ((byte)i153);
    if (sha1_32(original) == -1496263183) {
      break;
    }
    }
    for (i154 = -70; i154 < -45; i154++) {
    original[154] = ((byte)i154);
    if (sha1_32(original) == -14169220) {
      break;
    }
    }
    for (i155 = -94; i155 < -84; i155++) {
    original[155] = ((byte)i155);
    if (sha1_32(original) == 171351576) {
      break;
    }
    }
    for (i156 = 100; i156 < 103; i156++) {
    original[156] = ((byte)i156);
    if (sha1_32(original) == -1412587979) {
      break;
    }
    }
    for (i157 = -53; i157 < -29; i157++) {
    original[157] = ((byte)i157);
    if (sha1_32(original) == 1293619080) {
      break;
    }
    }
    for (i158 = 72; i158 < 91; i158++) {
    original[158] = ((byte)i158);
    if (sha1_32(original) == -13299931) {
      break;
    }
    }
    for (i159 = -1; i159 < 7; i159++) {
    original[159] = ((byte)i159);
    if (sha1_32(original) == -1923798371) {
      break;
    }
    }
    for (i160 = 112; i160 < 128; i160++) {
    original[160] = ((byte)i160);
    if (sha1_32(original) == 185278133) {
      break;
    }
    }
    for (i161 = -97; i161 < -77; i161++) {
    original[161] = ((byte)i161);
    if (sha1_32(original) == -217367804) {
      break;
    }
    }
    for (i162 = 23; i162 < 39; i162++) {
    original[162] = ((byte)i162);
    if (sha1_32(original) == 419768680) {
      break;
    }
    }
    for (i163 = 5; i163 < 27; i163++) {
    original[163] = ((byte)i163);
    if (sha1_32(original) == -1019155023) {
      break;
    }
    }
    for (i164 = -31; i164 < -5; i164++) {
    original[164] = ((byte)i164);
    if (sha1_32(original) == 1934898865) {
      break;
    }
    }
    for (i165 = 57; i165 < 77; i165++) {
    original[165] = ((byte)i165);
    if (sha1_32(original) == -1563663843) {
      break;
    }
    }
    for (i166 = 47; i166 < 61; i166++) {
    original[166] = ((byte)i166);
    if (sha1_32(original) == 1410601530) {
      break;
    }
    }
    // Same expected value as the step for index 166. The match is the candidate that leaves index
    // 167 at the value it held when that check matched, so that value has to stay inside the
    // range.
    for (i167 = -7; i167 < 16; i167++) {
    original[167] = ((byte)i167);
    if (sha1_32(original) == 1410601530) {
      break;
    }
    }
    for (i168 = 83; i168 < 103; i168++) {
    original[168] = ((byte)i168);
    if (sha1_32(original) == 846132048) {
      break;
    }
    }
    for (i169 = 58; i169 < 87; i169++) {
    original[169] = ((byte)i169);
    if (sha1_32(original) == -1146870303) {
      break;
    }
    }
    for (i170 = -52; i170 < -39; i170++) {
    original[170] = ((byte)i170);
    if (sha1_32(original) == -1526905417) {
      break;
    }
    }
    for (i171 = 114; i171 < 128; i171++) {
    original[171] = ((byte)i171);
    if (sha1_32(original) == 1961500865) {
      break;
    }
    }
    for (i172 = 20; i172 < 25; i172++) {
    original[172] = ((byte)i172);
    if (sha1_32(original) == -1233238282) {
      break;
    }
    }
    for (i173 = -13; i173 < 14; i173++) {
    original[173] = ((byte)i173);
    if (sha1_32(original) == -757148933) {
      break;
    }
    }
    for (i174 = -38; i174 < -29; i174++) {
    original[174] = ((byte)i174);
    if (sha1_32(original) == 194447751) {
      break;
    }
    }
    for (i175 = -116; i175 < -101; i175++) {
    original[175] = ((byte)i175);
    if (sha1_32(original) == -1686709296) {
      break;
    }
    }
    for (i176 = 73; i176 < 90; i176++) {
    original[176] = ((byte)i176);
    if (sha1_32(original) == 2104244436) {
      break;
    }
    }
    for (i177 = 30; i177 < 50; i177++) {
    original[177] = ((byte)i177);
    if (sha1_32(original) == -442176519) {
      break;
    }
    }
    for (i178 = 0; i178 < 15; i178++) {
    original[178] = ((byte)i178);
    if (sha1_32(original) == 2080253871) {
      break;
    }
    }
    for (i179 = -80; i179 < -56; i179++) {
    original[179] = ((byte)i179);
    if (sha1_32(original) == 59396642) {
      break;
    }
    }
    for (i180 = 53; i180 < 57; i180++) {
    original[180] = ((byte)i180);
    if (sha1_32(original) == 811586175) {
      break;
    }
    }
    for (i181 = -96; i181 < -81; i181++) {
    original[181] = ((byte)i181);
    if (sha1_32(original) == 1245691041) {
      break;
    }
    }
    // Same expected value as the step for index 181. As with the other repeated values, only the
    // candidate that restores index 182's earlier value reproduces that digest.
    for (i182 = -9; i182 < 3; i182++) {
    original[182] = ((byte)i182);
    if (sha1_32(original) == 1245691041) {
      break;
    }
    }
    for (i183 = 32; i183 < 46; i183++) {
    original[183] = ((byte)i183);
    if (sha1_32(original) == 949696040) {
      break;
    }
    }
    for (i184 = -76; i184 < -65; i184++) {
    original[184] = ((byte)i184);
    if (sha1_32(original) == 1145924169) {
      break;
    }
    }
    for (i185 = -32; i185 < -19; i185++) {
    original[185] = ((byte)i185);
    if (sha1_32(original) == 375544138) {
      break;
    }
    }
    for (i186 = -110; i186 < -90; i186++) {
    original[186] = ((byte)i186);
    if (sha1_32(original) == 452539687) {
      break;
    }
    }
    for (i187 = -113; i187 < -95; i187++) {
    original[187] = ((byte)i187);
    if (sha1_32(original) == 1127481104) {
      break;
    }
    }
    for (i188 = 55; i188 < 67; i188++) {
    original[188] = ((byte)i188);
    if (sha1_32(original) == 1479720907) {
      break;
    }
    }
    for (i189 = -128; i189 < -105; i189++) {
    original[189] = ((byte)i189);
    if (sha1_32(original) == -615523112) {
      break;
    }
    }
    for (i190 = -58; i190 < -32; i190++) {
    original[190] = ((byte)i190);
    if (sha1_32(original) == -457789010) {
      break;
    }
    }
    for (i191 = -1; i191 < 21; i191++) {
    original[191] = ((byte)i191);
    if (sha1_32(original) == -1405288094) {
      break;
    }
    }
    for (i192 = -98; i192 < -93; i192++) {
    original[192] = ((byte)i192);
    if (sha1_32(original) == 2111713497) {
      break;
    }
    }
    for (i193 = 113; i193 < 125; i193++) {
    original[193] = ((byte)i193);
    if (sha1_32(original) == -1387542739) {
      break;
    }
    }
    for (i194 = -81; i194 < -71; i194++) {
    original[194] = ((byte)i194);
    if (sha1_32(original) == 676779290) {
      break;
    }
    }
    for (i195 = 12; i195 < 32; i195++) {
    original[195] = ((byte)i195);
    if (sha1_32(original) == 2114584132) {
      break;
    }
    }
    for (i196 = -124; i196 < -117; i196++) {
    original[196] = ((byte)i196);
    if (sha1_32(original) == 1186031994) {
      break;
    }
    }
    for (i197 = -128; i197 < -123; i197++) {
    original[197] = ((byte)i197);
    if (sha1_32(original) == 1354593661) {
      break;
    }
    }
    for (i198 = 58; i198 < 74; i198++) {
    original[198] = ((byte)i198);
    if (sha1_32(original) == -1862211353) {
      break;
    }
    }
    for (i199 = 19; i199 < 41; i199++) {
    original[199] = ((byte)i199);
    if (sha1_32(original) == 1117273849) {
      break;
    }
    }
    for (i200 = -86; i200 < -60; i200++) {
    original[200] = ((byte)i200);
    if (sha1_32(original) == 420797265) {
      break;
    }
    }
    for (i201 = 67; i201 < 80; i201++) {
    original[201] = ((byte)i201);
    if (sha1_32(original) == -1153043470) {
      break;
    }
    }
    for (i202 = 72; i202 < 85; i202++) {
    original[202] = ((byte)i202);
    if (sha1_32(original) == -1688023978) {
      break;
    }
    }
    for (i203 = -38; i203 < -16; i203++) {
    original[203] = ((byte)i203);
    if (sha1_32(original) == -600846506) {
      break;
    }
    }
    for (i204 = -83; i204 < -60; i204++) {
    original[204] = ((byte)i204);
    if (sha1_32(original) == -3969814) {
      break;
    }
    }
    for (i205 = 69; i205 < 85; i205++) {
    original[205] = ((byte)i205);
    if (sha1_32(original) == 1284175465) {
      break;
    }
    }
    for (i206 = 13; i206 < 21; i206++) {
    original[206] = ((byte)i206);
    if (sha1_32(original) == -316738824) {
      break;
    }
    }
    for (i207 = -113; i207 < -82; i207++) {
    original[207] = ((byte)i207);
    if (sha1_32(original) == 1682939250) {
      break;
    }
    }
    for (i208 = -3; i208 < 3; i208++) {
    original[208] = ((byte)i208);
    if (sha1_32(original) == 1347682888) {
      break;
    }
    }
    for (i209 = 92; i209 < 109; i209++) {
    original[209] = ((byte)i209);
    if (sha1_32(original) == 231013499) {
      break;
    }
    }
    for (i210 = 62; i210 < 76; i210++) {
    original[210] = ((byte)i210);
    if (sha1_32(original) == -371570279) {
      break;
    }
    }
    for (i211 = 34; i211 < 55; i211++) {
    original[211] = ((byte)i211);
    if (sha1_32(original) == -1796656023) {
      break;
    }
    }
    for (i212 = 11; i212 < 23; i212++) {
    original[212] = ((byte)i212);
    if (sha1_32(original) == 1990011120) {
      break;
    }
    }
    for (i213 = 1; i213 < 10; i213++) {
    original[213] = ((byte)i213);
    if (sha1_32(original) == -1972351915) {
      break;
    }
    }
    for (i214 = 42; i214 < 54; i214++) {
    original[214] = ((byte)i214);
    if (sha1_32(original) == -1347904499) {
      break;
    }
    }
    for (i215 = -4; i215 < 20; i215++) {
    original[215] = ((byte)i215);
    if (sha1_32(original) == -113848912) {
      break;
    }
    }
    for (i216 = 36; i216 < 58; i216++) {
    original[216] = ((byte)i216);
    if (sha1_32(original) == -2018416684) {
      break;
    }
    }
    for (i217 = 82; i217 < 91; i217++) {
    original[217] = ((byte)i217);
    if (sha1_32(original) == -2144666795) {
      break;
    }
    }
    for (i218 = 34; i218 < 49; i218++) {
    original[218] = ((byte)i218);
    if (sha1_32(original) == 1937883572) {
      break;
    }
    }
    for (i219 = -74; i219 < -59; i219++) {
    original[219] = ((byte)i219);
    if (sha1_32(original) == 1086070282) {
      break;
    }
    }
    for (i220 = -64; i220 < -53; i220++) {
    original[220] = ((byte)i220);
    if (sha1_32(original) == 57393954) {
      break;
    }
    }
    for (i221 = -71; i221 < -51; i221++) {
    original[221] = ((byte)i221);
    if (sha1_32(original) == 68976499) {
      break;
    }
    }
    for (i222 = 77; i222 < 81; i222++) {
    original[222] = ((byte)i222);
    if (sha1_32(original) == 1223304035) {
      break;
    }
    }
    for (i223 = -5; i223 < 3; i223++) {
    original[223] = ((byte)i223);
    if (sha1_32(original) == 968350725) {
      break;
    }
    }
    for (i224 = -41; i224 < -21; i224++) {
    original[224] = ((byte)i224);
    if (sha1_32(original) == 145972549) {
      break;
    }
    }
    for (i225 = 97; i225 < 112; i225++) {
    original[225] = ((byte)i225);
    if (sha1_32(original) == 83730214) {
      break;
    }
    }
    for (i226 = -5; i226 < 22; i226++) {
    original[226] = ((byte)i226);
    if (sha1_32(original) == -1903292450) {
      break;
    }
    }
    for (i227 = 46; i227 < 65; i227++) {
    original[227] = ((byte)i227);
    if (sha1_32(original) == 1714733546) {
      break;
    }
    }
    for (i228 = -128; i228 < -125; i228++) {
    original[228] = ((byte)i228);
    if (sha1_32(original) == -1144569768) {
      break;
    }
    }
    for (i229 = 31; i229 < 55; i229++) {
    original[229] = ((byte)i229);
    if (sha1_32(original) == 1400420295) {
      break;
    }
    }
    for (i230 = 82; i230 < 103; i230++) {
    original[230] = ((byte)i230);
    if (sha1_32(original) == 50189139) {
      break;
    }
    }
    for (i231 = 88; i231 < 107; i231++) {
    original[231] = ((byte)i231);
    if (sha1_32(original) == 1099630307) {
      break;
    }
    }
    // Two candidates only, -41 and -40. The second is written even when neither matches, since the
    // loop stops after it.
    for (i232 = -41; i232 < -39; i232++) {
    original[232] = ((byte)i232);
    if (sha1_32(original) == -2144366218) {
      break;
    }
    }
    for (i233 = -78; i233 < -67; i233++) {
    original[233] = ((byte)i233);
    if (sha1_32(original) == -1413086593) {
      break;
    }
    }
    for (i234 = 98; i234 < 113; i234++) {
    original[234] = ((byte)i234);
    if (sha1_32(original) == -1260623799) {
      break;
    }
    }
    for (i235 = 5; i235 < 19; i235++) {
    original[235] = ((byte)i235);
    if (sha1_32(original) == -1660111577) {
      break;
    }
    }
    for (i236 = -10; i236 < 10; i236++) {
    original[236] = ((byte)i236);
    if (sha1_32(original) == -1866116484) {
      break;
    }
    }
    for (i237 = 113; i237 < 116; i237++) {
    original[237] = ((byte)i237);
    if (sha1_32(original) == 172094149) {
      break;
    }
    }
    // Same expected value as the step for index 237. Index 238 matches only on the value it held
    // during that check, so shrinking the range past that value leaves the range's last candidate
    // in place.
    for (i238 = -2; i238 < 7; i238++) {
    original[238] = ((byte)i238);
    if (sha1_32(original) == 172094149) {
      break;
    }
    }
    for (i239 = 21; i239 < 51; i239++) {
    original[239] = ((byte)i239);
    if (sha1_32(original) == -1058860860) {
      break;
    }
    }
    for (i240 = -69; i240 < -52; i240++) {
    original[240] = ((byte)i240);
    if (sha1_32(original) == 1683839303) {
      break;
    }
    }
    for (i241 = -87; i241 < -73; i241++) {
    original[241] = ((byte)i241);
    if (sha1_32(original) == 328801152) {
      break;
    }
    }
    for (i242 = 83; i242 < 94; i242++) {
    original[242] = ((byte)i242);
    if (sha1_32(original) == -380037805) {
      break;
    }
    }
    for (i243 = -63; i243 < -45; i243++) {
    original[243] = ((byte)i243);
    if (sha1_32(original) == 1830665801) {
      break;
    }
    }
    for (i244 = 0; i244 < 22; i244++) {
    original[244] = ((byte)i244);
    if (sha1_32(original) == 1804002613) {
      break;
    }
    }
    for (i245 = 39; i245 < 56; i245++) {
    original[245] = ((byte)i245);
    if (sha1_32(original) == -2111604046) {
      break;
    }
    }
    for (i246 = -69; i246 < -51; i246++) {
    original[246] = ((byte)i246);
    if (sha1_32(original) == 913655773) {
      break;
    }
    }
    for (i247 = 17; i247 < 30; i247++) {
    original[247] = ((byte)i247);
    if (sha1_32(original) == -592004806) {
      break;
    }
    }
    for (i248 = -83; i248 < -72; i248++) {
    original[248] = ((byte)i248);
    if (sha1_32(original) == 592482996) {
      break;
    }
    }
    for (i249 = -128; i249 < -110; i249++) {
    original[249] = ((byte)i249);
    if (sha1_32(original) == -1245160339) {
      break;
    }
    }
    for (i250 = 57; i250 < 87; i250++) {
    original[250] = ((byte)i250);
    if (sha1_32(original) == 1006751622) {
      break;
    }
    }
    for (i251 = -128; i251 < -115; i251++) {
    original[251] = ((byte)i251);
    if (sha1_32(original) == -1930171633) {
      break;
    }
    }
    for (i252 = 29; i252 < 43; i252++) {
    original[252] = ((byte)i252);
    if (sha1_32(original) == -432947219) {
      break;
    }
    }
    for (i253 = -105; i253 < -101; i253++) {
    original[253] = ((byte)i253);
    if (sha1_32(original) == -625905032) {
      break;
    }
    }
    for (i254 = -124; i254 < -115; i254++) {
    original[254] = ((byte)i254);
    if (sha1_32(original) == 2100809160) {
      break;
    }
    }
    for (i255 = 51; i255 < 74; i255++) {
    original[255] = ((byte)i255);
    if (sha1_32(original) == 838745142) {
      break;
    }
    }
    for (i256 = -62; i256 < -48; i256++) {
    original[256] = ((byte)i256);
    if (sha1_32(original) == -1255523734) {
      break;
    }
    }
    for (i257 = -14; i257 < 15; i257++) {
    original[257] = ((byte)i257);
    if (sha1_32(original) == 841550656) {
      break;
    }
    }
    for (i258 = 114; i258 < 128; i258++) {
    original[258] = ((byte)i258);
    if (sha1_32(original) == 865093594) {
      break;
    }
    }
    for (i259 = -91; i259 < -79; i259++) {
    original[259] = ((byte)i259);
    if (sha1_32(original) == 2106904037) {
      break;
    }
    }
    for (i260 = -58; i260 < -41; i260++) {
    original[260] = ((byte)i260);
    if (sha1_32(original) == 1014272130) {
      break;
    }
    }
    for (i261 = 25; i261 < 41; i261++) {
    original[261] = ((byte)i261);
    if (sha1_32(original) == 1056776397) {
      break;
    }
    }
    for (i262 = -12; i262 < -2; i262++) {
    original[262] = ((byte)i262);
    if (sha1_32(original) == 520802144) {
      break;
    }
    }
    for (i263 = 25; i263 < 39; i263++) {
    original[263] = ((byte)i263);
    if (sha1_32(original) == 548394182) {
      break;
    }
    }
    for (i264 = -99; i264 < -86; i264++) {
    original[264] = ((byte)i264);
    if (sha1_32(original) == -1291956263) {
      break;
    }
    }
    for (i265 = -16; i265 < 13; i265++) {
    original[265] = ((byte)i265);
    if (sha1_32(original) == 952592443) {
      break;
    }
    }
    for (i266 = 105; i266 < 118; i266++) {
    original[266] = ((byte)i266);
    if (sha1_32(original) == -1604775235) {
      break;
    }
    }
    for (i267 = 15; i267 < 27; i267++) {
    original[267] = ((byte)i267);
    if (sha1_32(original) == -433978905) {
      break;
    }
    }
    for (i268 = 118; i268 < 128; i268++) {
    original[268] = ((byte)i268);
    if (sha1_32(original) == -1819524099) {
      break;
    }
    }
    for (i269 = -115; i269 < -109; i269++) {
    original[269] = ((byte)i269);
    if (sha1_32(original) == 2117464094) {
      break;
    }
    }
    for (i270 = 49; i270 < 62; i270++) {
    original[270] = ((byte)i270);
    if (sha1_32(original) == 1066800000) {
      break;
    }
    }
    for (i271 = -44; i271 < -24; i271++) {
    original[271] = ((byte)i271);
    if (sha1_32(original) == 1862845390) {
      break;
    }
    }
    for (i272 = -26; i272 < 2; i272++) {
    original[272] = ((byte)i272);
    if (sha1_32(original) == 1465749179) {
      break;
    }
    }
    for (i273 = 21; i273 < 47; i273++) {
    original[273] = ((byte)i273);
    if (sha1_32(original) == -1065577328) {
      break;
    }
    }
    for (i274 = 86; i274 < 115; i274++) {
    original[274] = ((byte)i274);
    if (sha1_32(original) == -1817163) {
      break;
    }
    }
    for (i275 = -84; i275 < -80; i275++) {
    original[275] = ((byte)i275);
    if (sha1_32(original) == 1908876185) {
      break;
    }
    }
    for (i276 = -98; i276 < -88; i276++) {
    original[276] = ((byte)i276);
    if (sha1_32(original) == 285421227) {
      break;
    }
    }
    for (i277 = -38; i277 < -14; i277++) {
    original[277] = ((byte)i277);
    if (sha1_32(original) == 541826429) {
      break;
    }
    }
    for (i278 = -118; i278 < -114; i278++) {
    original[278] = ((byte)i278);
    if (sha1_32(original) == 518810754) {
      break;
    }
    }
    for (i279 = 83; i279 < 100; i279++) {
    original[279] = ((byte)i279);
    if (sha1_32(original) == -39423849) {
      break;
    }
    }
    for (i280 = -11; i280 < -6; i280++) {
    original[280] = ((byte)i280);
    if (sha1_32(original) == -89024211) {
      break;
    }
    }
    for (i281 = -41; i281 < -10; i281++) {
    original[281] = ((byte)i281);
    if (sha1_32(original) == -1180826856) {
      break;
    }
    }
    for (i282 = 119; i282 < 124; i282++) {
    original[282] = ((byte)i282);
    if (sha1_32(original) == -1354758158) {
      break;
    }
    }
    for (i283 = -109; i283 < -105; i283++) {
    original[283] = ((byte)i283);
    if (sha1_32(original) == -1878368730) {
      break;
    }
    }
    for (i284 = -31; i284 < -9; i284++) {
    original[284] = ((byte)i284);
    if (sha1_32(original) == -422268449) {
      break;
    }
    }
    for (i285 = -59; i285 < -40; i285++) {
    original[285] = ((byte)i285);
    if (sha1_32(original) == -1777454646) {
      break;
    }
    }
    for (i286 = 83; i286 < 109; i286++) {
    original[286] = ((byte)i286);
    if (sha1_32(original) == -855477045) {
      break;
    }
    }
    for (i287 = -77; i287 < -64; i287++) {
    original[287] = ((byte)i287);
    if (sha1_32(original) == 853849656) {
      break;
    }
    }
    for (i288 = -81; i288 < -65; i288++) {
    original[288] = ((byte)i288);
    if (sha1_32(original) == 418415166) {
      break;
    }
    }
    for (i289 = -50; i289 < -24; i289++) {
    original[289] = ((byte)i289);
    if (sha1_32(original) == 332410507) {
      break;
    }
    }
    for (i290 = -80; i290 < -65; i290++) {
    original[290] = ((byte)i290);
    if (sha1_32(original) == 351550452) {
      break;
    }
    }
    for (i291 = 51; i291 < 72; i291++) {
    original[291] = ((byte)i291);
    if (sha1_32(original) == -1447529542) {
      break;
    }
    }
    for (i292 = 21; i292 < 33; i292++) {
    original[292] = ((byte)i292);
    if (sha1_32(original) == 384690937) {
      break;
    }
    }
    for (i293 = -26; i293 < -9; i293++) {
    original[293] = ((byte)i293);
    if (sha1_32(original) == -1843316464) {
      break;
    }
    }
    for (i294 = -87; i294 < -74; i294++) {
    original[294] = ((byte)i294);
    if (sha1_32(original) == -1142227910) {
      break;
    }
    }
    for (i295 = -95; i295 < -76; i295++) {
    original[295] = ((byte)i295);
    if (sha1_32(original) == -754189518) {
      break;
    }
    }
    for (i296 = -56; i296 < -51; i296++) {
    original[296] = ((byte)i296);
    if (sha1_32(original) == 182936000) {
      break;
    }
    }
    for (i297 = 121; i297 < 128; i297++) {
    original[297] = ((byte)i297);
    if (sha1_32(original) == 1431845037) {
      break;
    }
    }
    for (i298 = -69; i298 < -56; i298++) {
    original[298] = ((byte)i298);
    if (sha1_32(original) == -1406459629) {
      break;
    }
    }
    for (i299 = -13; i299 < 8; i299++) {
    original[299] = ((byte)i299);
    if (sha1_32(original) == 1921533623) {
      break;
    }
    }
    for (i300 = -36; i300 < -18; i300++) {
    original[300] = ((byte)i300);
    if (sha1_32(original) == 2088538364) {
      break;
    }
    }
    for (i301 = -83; i301 < -61; i301++) {
    original[301] = ((byte)i301);
    if (sha1_32(original) == -74024527) {
      break;
    }
    }
    for (i302 = 107; i302 < 128; i302++) {
    original[302] = ((byte)i302);
    if (sha1_32(original) == 1272989169) {
      break;
    }
    }
    for (i303 = 29; i303 < 49; i303++) {
    original[303] = ((byte)i303);
    if (sha1_32(original) == -2087971484) {
      break;
    }
    }
    for (i304 = 52; i304 < 71; i304++) {
    original[304] = ((byte)i304);
    if (sha1_32(original) == 1828745888) {
      break;
    }
    }
    // Same expected value as the step for index 304. The check holds only when index 305 is given
    // back the value it had at that point.
    for (i305 = -11; i305 < 6; i305++) {
    original[305] = ((byte)i305);
    if (sha1_32(original) == 1828745888) {
      break;
    }
    }
    for (i306 = 92; i306 < 100; i306++) {
    original[306] = ((byte)i306);
    if (sha1_32(original) == 803134600) {
      break;
    }
    }
    for (i307 = -111; i307 < -85; i307++) {
    original[307] = ((byte)i307);
    if (sha1_32(original) == -364605904) {
      break;
    }
    }
    for (i308 = -27; i308 < -8; i308++) {
    original[308] = ((byte)i308);
    if (sha1_32(original) == -245912768) {
      break;
    }
    }
    for (i309 = 58; i309 < 63; i309++) {
    original[309] = ((byte)i309);
    if (sha1_32(original) == -1088120319) {
      break;
    }
    }
    for (i310 = 40; i310 < 64; i310++) {
    original[310] = ((byte)i310);
    if (sha1_32(original) == -1000223490) {
      break;
    }
    }
    for (i311 = -56; i311 < -39; i311++) {
    original[311] = ((byte)i311);
    if (sha1_32(original) == -1825047778) {
      break;
    }
    }
    // Same expected value as the step for index 311. The candidate that matches is the one that
    // leaves the buffer identical to the buffer hashed in that step.
    for (i312 = -8; i312 < 4; i312++) {
    original[312] = ((byte)i312);
    if (sha1_32(original) == -1825047778) {
      break;
    }
    }
    for (i313 = 39; i313 < 50; i313++) {
    original[313] = ((byte)i313);
    if (sha1_32(original) == -1655468734) {
      break;
    }
    }
    for (i314 = 2; i314 < 22; i314++) {
    original[314] = ((byte)i314);
    if (sha1_32(original) == 1149570588) {
      break;
    }
    }
    for (i315 = 69; i315 < 87; i315++) {
    original[315] = ((byte)i315);
    if (sha1_32(original) == 1639622521) {
      break;
    }
    }
    for (i316 = -128; i316 < -113; i316++) {
    original[316] = ((byte)i316);
    if (sha1_32(original) == 379059807) {
      break;
    }
    }
    for (i317 = 49; i317 < 60; i317++) {
    original[317] = ((byte)i317);
    if (sha1_32(original) == 841724827) {
      break;
    }
    }
    for (i318 = -100; i318 < -76; i318++) {
    original[318] = ((byte)i318);
    if (sha1_32(original) == -2100157748) {
      break;
    }
    }
    for (i319 = 40; i319 < 60; i319++) {
    original[319] = ((byte)i319);
    if (sha1_32(original) == -1757073046) {
      break;
    }
    }
    // Two candidates only, -117 and -116. When the first misses, the second stays regardless of
    // the check.
    for (i320 = -117; i320 < -115; i320++) {
    original[320] = ((byte)i320);
    if (sha1_32(original) == 441657193) {
      break;
    }
    }
    for (i321 = 79; i321 < 85; i321++) {
    original[321] = ((byte)i321);
    if (sha1_32(original) == 2068363033) {
      break;
    }
    }
    for (i322 = -64; i322 < -57; i322++) {
    original[322] = ((byte)i322);
    if (sha1_32(original) == -1931584723) {
      break;
    }
    }
    for (i323 = -52; i323 < -38; i323++) {
    original[323] = ((byte)i323);
    if (sha1_32(original) == 795173062) {
      break;
    }
    }
    for (i324 = -105; i324 < -87; i324++) {
    original[324] = ((byte)i324);
    if (sha1_32(original) == -319036014) {
      break;
    }
    }
    for (i325 = 57; i325 < 79; i325++) {
    original[325] = ((byte)i325);
    if (sha1_32(original) == 843846981) {
      break;
    }
    }
    for (i326 = -122; i326 < -102; i326++) {
    original[326] = ((byte)i326);
    if (sha1_32(original) == 1867511054) {
      break;
    }
    }
    for (i327 = -109; i327 < -79; i327++) {
    original[327] = ((byte)i327);
    if (sha1_32(original) == -939608449) {
      break;
    }
    }
    for (i328 = -39; i328 < -34; i328++) {
    original[328] = ((byte)i328);
    if (sha1_32(original) == -820888675) {
      break;
    }
    }
    for (i329 = -111; i329 < -94; i329++) {
    original[329] = ((byte)i329);
    if (sha1_32(original) == -1711110646) {
      break;
    }
    }
    for (i330 = -32; i330 < -18; i330++) {
    original[330] = ((byte)i330);
    if (sha1_32(original) == -37355234) {
      break;
    }
    }
    for (i331 = 69; i331 < 86; i331++) {
    original[331] = ((byte)i331);
    if (sha1_32(original) == -647704501) {
      break;
    }
    }
    for (i332 = 89; i332 < 109; i332++) {
    original[332] = ((byte)i332);
    if (sha1_32(original) == 475451299) {
      break;
    }
    }
    for (i333 = -18; i333 < 5; i333++) {
    original[333] = ((byte)i333);
    if (sha1_32(original) == -1293965123) {
      break;
    }
    }
    for (i334 = 40; i334 < 63; i334++) {
    original[334] = ((byte)i334);
    if (sha1_32(original) == 616327538) {
      break;
    }
    }
    for (i335 = -82; i335 < -72; i335++) {
    original[335] = ((byte)i335);
    if (sha1_32(original) == -1733320717) {
      break;
    }
    }
    for (i336 = 28; i336 < 42; i336++) {
    original[336] = ((byte)i336);
    if (sha1_32(original) == -1902998954) {
      break;
    }
    }
    for (i337 = 107; i337 < 121; i337++) {
    original[337] = ((byte)i337);
    if (sha1_32(original) == 547338642) {
      break;
    }
    }
    for (i338 = 97; i338 < 106; i338++) {
    original[338] = ((byte)i338);
    if (sha1_32(original) == -1727568503) {
      break;
    }
    }
    for (i339 = -112; i339 < -103; i339++) {
    original[339] = ((byte)i339);
    if (sha1_32(original) == 1809929492) {
      break;
    }
    }
    for (i340 = -67; i340 < -49; i340++) {
    original[340] = ((byte)i340);
    if (sha1_32(original) == -258635443) {
      break;
    }
    }
    for (i341 = 8; i341 < 33; i341++) {
    original[341] = ((byte)i341);
    if (sha1_32(original) == 1216889028) {
      break;
    }
    }
    for (i342 = 28; i342 < 54; i342++) {
    original[342] = ((byte)i342);
    if (sha1_32(original) == 1660331903) {
      break;
    }
    }
    for (i343 = 23; i343 < 29; i343++) {
    original[343] = ((byte)i343);
    if (sha1_32(original) == -566514510) {
      break;
    }
    }
    for (i344 = 10; i344 < 22; i344++) {
    original[344] = ((byte)i344);
    if (sha1_32(original) == 30766063) {
      break;
    }
    }
    for (i345 = -89; i345 < -65; i345++) {
    original[345] = ((byte)i345);
    if (sha1_32(original) == 22023368) {
      break;
    }
    }
    for (i346 = -128; i346 < -124; i346++) {
    original[346] = ((byte)i346);
    if (sha1_32(original) == 722882899) {
      break;
    }
    }
    for (i347 = -102; i347 < -72; i347++) {
    original[347] = ((byte)i347);
    if (sha1_32(original) == -84538898) {
      break;
    }
    }
    for (i348 = -117; i348 < -99; i348++) {
    original[348] = ((byte)i348);
    if (sha1_32(original) == -1341735468) {
      break;
    }
    }
    for (i349 = -14; i349 < 1; i349++) {
    original[349] = ((byte)i349);
    if (sha1_32(original) == 792640643) {
      break;
    }
    }
    for (i350 = -7; i350 < 6; i350++) {
    original[350] = ((byte)i350);
    if (sha1_32(original) == -806442746) {
      break;
    }
    }
    for (i351 = 116; i351 < 124; i351++) {
    original[351] = ((byte)i351);
    if (sha1_32(original) == 1297546233) {
      break;
    }
    }
    for (i352 = -125; i352 < -116; i352++) {
    original[352] = ((byte)i352);
    if (sha1_32(original) == -1455259619) {
      break;
    }
    }
    for (i353 = 57; i353 < 82; i353++) {
    original[353] = ((byte)i353);
    if (sha1_32(original) == -1782138611) {
      break;
    }
    }
    for (i354 = -113; i354 < -94; i354++) {
    original[354] = ((byte)i354);
    if (sha1_32(original) == 1595018841) {
      break;
    }
    }
    for (i355 = 114; i355 < 121; i355++) {
    original[355] = ((byte)i355);
    if (sha1_32(original) == -2027107914) {
      break;
    }
    }
    for (i356 = -57; i356 < -48; i356++) {
    original[356] = ((byte)i356);
    if (sha1_32(original) == -748307564) {
      break;
    }
    }
    for (i357 = -119; i357 < -95; i357++) {
    original[357] = ((byte)i357);
    if (sha1_32(original) == -777749424) {
      break;
    }
    }
    for (i358 = -41; i358 < -32; i358++) {
    original[358] = ((byte)i358);
    if (sha1_32(original) == -1457926267) {
      break;
    }
    }
    for (i359 = 26; i359 < 51; i359++) {
    original[359] = ((byte)i359);
    if (sha1_32(original) == -144168008) {
      break;
    }
    }
    for (i360 = -95; i360 < -84; i360++) {
    original[360] = ((byte)i360);
    if (sha1_32(original) == -289414528) {
      break;
    }
    }
    for (i361 = 107; i361 < 118; i361++) {
    original[361] = ((byte)i361);
    if (sha1_32(original) == -457849778) {
      break;
    }
    }
    for (i362 = 14; i362 < 27; i362++) {
    original[362] = ((byte)i362);
    if (sha1_32(original) == -1534385857) {
      break;
    }
    }
    for (i363 = -46; i363 < -37; i363++) {
    original[363] = ((byte)i363);
    if (sha1_32(original) == 1393086319) {
      break;
    }
    }
    for (i364 = -37; i364 < -28; i364++) {
    original[364] = ((byte)i364);
    if (sha1_32(original) == -1629790993) {
      break;
    }
    }
    for (i365 = 112; i365 < 128; i365++) {
    original[365] = ((byte)i365);
    if (sha1_32(original) == 334697857) {
      break;
    }
    }
    for (i366 = -99; i366 < -79; i366++) {
    original[366] = ((byte)i366);
    if (sha1_32(original) == 1873141390) {
      break;
    }
    }
    for (i367 = 48; i367 < 63; i367++) {
    original[367] = ((byte)i367);
    if (sha1_32(original) == 1735601972) {
      break;
    }
    }
    for (i368 = -64; i368 < -44; i368++) {
    original[368] = ((byte)i368);
    if (sha1_32(original) == 401813614) {
      break;
    }
    }
    for (i369 = -127; i369 < -121; i369++) {
    original[369] = ((byte)i369);
    if (sha1_32(original) == 1470281715) {
      break;
    }
    }
    for (i370 = -57; i370 < -41; i370++) {
    original[370] = ((byte)i370);
    if (sha1_32(original) == -1899928728) {
      break;
    }
    }
    for (i371 = -117; i371 < -101; i371++) {
    original[371] = ((byte)i371);
    if (sha1_32(original) == 334099029) {
      break;
    }
    }
    for (i372 = -43; i372 < -30; i372++) {
    original[372] = ((byte)i372);
    if (sha1_32(original) == -694572351) {
      break;
    }
    }
    for (i373 = -118; i373 < -91; i373++) {
    original[373] = ((byte)i373);
    if (sha1_32(original) == 1880956211) {
      break;
    }
    }
    for (i374 = -100; i374 < -86; i374++) {
    original[374] = ((byte)i374);
    if (sha1_32(original) == 1705955139) {
      break;
    }
    }
    for (i375 = 115; i375 < 127; i375++) {
    original[375] = ((byte)i375);
    if (sha1_32(original) == -1910969147) {
      break;
    }
    }
    for (i376 = -87; i376 < -62; i376++) {
    original[376] = ((byte)i376);
    if (sha1_32(original) == -767144416) {
      break;
    }
    }
    for (i377 = -128; i377 < -110; i377++) {
    original[377] = ((byte)i377);
    if (sha1_32(original) == 131122045) {
      break;
    }
    }
    for (i378 = -88; i378 < -70; i378++) {
    original[378] = ((byte)i378);
    if (sha1_32(original) == -1247124904) {
      break;
    }
    }
    for (i379 = 106; i379 < 115; i379++) {
    original[379] = ((byte)i379);
    if (sha1_32(original) == 1138993599) {
      break;
    }
    }
    for (i380 = -75; i380 < -57; i380++) {
    original[380] = ((byte)i380);
    if (sha1_32(original) == -255500948) {
      break;
    }
    }
    for (i381 = 47; i381 < 70; i381++) {
    original[381] = ((byte)i381);
    if (sha1_32(original) == -1335239678) {
      break;
    }
    }
    for (i382 = -20; i382 < -3; i382++) {
    original[382] = ((byte)i382);
    if (sha1_32(original) == 1749393808) {
      break;
    }
    }
    for (i383 = -93; i383 < -71; i383++) {
    original[383] = ((byte)i383);
    if (sha1_32(original) == -1581521830) {
      break;
    }
    }
    for (i384 = -49; i384 < -43; i384++) {
    original[384] = ((byte)i384);
    if (sha1_32(original) == 480117277) {
      break;
    }
    }
    for (i385 = 118; i385 < 128; i385++) {
    original[385] = ((byte)i385);
    if (sha1_32(original) == -1918550443) {
      break;
    }
    }
    for (i386 = 45; i386 < 65; i386++) {
    original[386] = ((byte)i386);
    if (sha1_32(original) == -1695455658) {
      break;
    }
    }
    for (i387 = 61; i387 < 73; i387++) {
    original[387] = ((byte)i387);
    if (sha1_32(original) == -1112253253) {
      break;
    }
    }
    for (i388 = 47; i388 < 63; i388++) {
    original[388] = ((byte)i388);
    if (sha1_32(original) == -1245231897) {
      break;
    }
    }
    for (i389 = -112; i389 < -93; i389++) {
    original[389] = ((byte)i389);
    if (sha1_32(original) == 1437977596) {
      break;
    }
    }
    for (i390 = -128; i390 < -105; i390++) {
    original[390] = ((byte)i390);
    if (sha1_32(original) == -1323428803) {
      break;
    }
    }
    for (i391 = -125; i391 < -105; i391++) {
    original[391] = ((byte)i391);
    if (sha1_32(original) == -1315183975) {
      break;
    }
    }
    for (i392 = -15; i392 < 6; i392++) {
    original[392] = ((byte)i392);
    if (sha1_32(original) == -2030582480) {
      break;
    }
    }
    for (i393 = -65; i393 < -42; i393++) {
    original[393] = ((byte)i393);
    if (sha1_32(original) == -1337056370) {
      break;
    }
    }
    for (i394 = -124; i394 < -105; i394++) {
    original[394] = ((byte)i394);
    if (sha1_32(original) == -486989342) {
      break;
    }
    }
    for (i395 = -18; i395 < 11; i395++) {
    original[395] = ((byte)i395);
    if (sha1_32(original) == -1968726624) {
      break;
    }
    }
    for (i396 = -90; i396 < -81; i396++) {
    original[396] = ((byte)i396);
    if (sha1_32(original) == -297921177) {
      break;
    }
    }
    for (i397 = 2; i397 < 19; i397++) {
    original[397] = ((byte)i397);
    if (sha1_32(original) == 1630408976) {
      break;
    }
    }
    for (i398 = 8; i398 < 30; i398++) {
    original[398] = ((byte)i398);
    if (sha1_32(original) == -446004025) {
      break;
    }
    }
    for (i399 = -105; i399 < -88; i399++) {
    original[399] = ((byte)i399);
    if (sha1_32(original) == -1947037848) {
      break;
    }
    }
    for (i400 = -117; i400 < -94; i400++) {
    original[400] = ((byte)i400);
    if (sha1_32(original) == -1254575696) {
      break;
    }
    }
    for (i401 = -56; i401 < -47; i401++) {
    original[401] = ((byte)i401);
    if (sha1_32(original) == 2100954665) {
      break;
    }
    }
    for (i402 = 29; i402 < 42; i402++) {
    original[402] = ((byte)i402);
    if (sha1_32(original) == 818760906) {
      break;
    }
    }
    for (i403 = -5; i403 < 16; i403++) {
    original[403] = ((byte)i403);
    if (sha1_32(original) == 1904241493) {
      break;
    }
    }
    for (i404 = 93; i404 < 114; i404++) {
    original[404] = ((byte)i404);
    if (sha1_32(original) == 1829688437) {
      break;
    }
    }
    for (i405 = -67; i405 < -44; i405++) {
    original[405] = ((byte)i405);
    if (sha1_32(original) == -1715624004) {
      break;
    }
    }
    for (i406 = -16; i406 < 6; i406++) {
    original[406] = ((byte)i406);
    if (sha1_32(original) == 800874313) {
      break;
    }
    }
    for (i407 = -128; i407 < -119; i407++) {
    original[407] = ((byte)i407);
    if (sha1_32(original) == -129001720) {
      break;
    }
    }
    for (i408 = 62; i408 < 79; i408++) {
    original[408] = ((byte)i408);
    if (sha1_32(original) == -437459336) {
      break;
    }
    }
    for (i409 = -39; i409 < -11; i409++) {
    original[409] = ((byte)i409);
    if (sha1_32(original) == 1537733492) {
      break;
    }
    }
    for (i410 = -117; i410 < -96; i410++) {
    original[410] = ((byte)i410);
    if (sha1_32(original) == -1193007294) {
      break;
    }
    }
    for (i411 = -29; i411 < -13; i411++) {
    original[411] = ((byte)i411);
    if (sha1_32(original) == -1092467974) {
      break;
    }
    }
    for (i412 = 69; i412 < 83; i412++) {
    original[412] = ((byte)i412);
    if (sha1_32(original) == 591283555) {
      break;
    }
    }
    for (i413 = -11; i413 < -6; i413++) {
    original[413] = ((byte)i413);
    if (sha1_32(original) == 1877695632) {
      break;
    }
    }
    for (i414 = 40; i414 < 53; i414++) {
    original[414] = ((byte)i414);
    if (sha1_32(original) == 169267503) {
      break;
    }
    }
    for (i415 = 117; i415 < 128; i415++) {
    original[415] = ((byte)i415);
    if (sha1_32(original) == -765439158) {
      break;
    }
    }
    for (i416 = 77; i416 < 86; i416++) {
    original[416] = ((byte)i416);
    if (sha1_32(original) == -164284650) {
      break;
    }
    }
    for (i417 = 45; i417 < 64; i417++) {
    original[417] = ((byte)i417);
    if (sha1_32(original) == -1913335586) {
      break;
    }
    }
    for (i418 = -89; i418 < -66; i418++) {
    original[418] = ((byte)i418);
    if (sha1_32(original) == -1848476190) {
      break;
    }
    }
    for (i419 = 29; i419 < 47; i419++) {
    original[419] = ((byte)i419);
    if (sha1_32(original) == 1149712359) {
      break;
    }
    }
    for (i420 = 9; i420 < 31; i420++) {
    original[420] = ((byte)i420);
    if (sha1_32(original) == -125589705) {
      break;
    }
    }
    for (i421 = -128; i421 < -113; i421++) {
    original[421] = ((byte)i421);
    if (sha1_32(original) == -2012432251) {
      break;
    }
    }
    for (i422 = 70; i422 < 86; i422++) {
    original[422] = ((byte)i422);
    if (sha1_32(original) == 1218020183) {
      break;
    }
    }
    for (i423 = 17; i423 < 33; i423++) {
    original[423] = ((byte)i423);
    if (sha1_32(original) == 1244556646) {
      break;
    }
    }
    for (i424 = -42; i424 < -31; i424++) {
    original[424] = ((byte)i424);
    if (sha1_32(original) == 1687857466) {
      break;
    }
    }
    for (i425 = 18; i425 < 21; i425++) {
    original[425] = ((byte)i425);
    if (sha1_32(original) == -1260373762) {
      break;
    }
    }
    for (i426 = -66; i426 < -47; i426++) {
    original[426] = ((byte)i426);
    if (sha1_32(original) == -281607358) {
      break;
    }
    }
    for (i427 = -102; i427 < -90; i427++) {
    original[427] = ((byte)i427);
    if (sha1_32(original) == 1712853978) {
      break;
    }
    }
    for (i428 = -91; i428 < -75; i428++) {
    original[428] = ((byte)i428);
    if (sha1_32(original) == -1680254716) {
      break;
    }
    }
    for (i429 = 36; i429 < 52; i429++) {
    original[429] = ((byte)i429);
    if (sha1_32(original) == -1334565574) {
      break;
    }
    }
    for (i430 = -82; i430 < -66; i430++) {
    original[430] = ((byte)i430);
    if (sha1_32(original) == -1259226864) {
      break;
    }
    }
    for (i431 = -37; i431 < -12; i431++) {
    original[431] = ((byte)i431);
    if (sha1_32(original) == 445774818) {
      break;
    }
    }
    for (i432 = -106; i432 < -88; i432++) {
    original[432] = ((byte)i432);
    if (sha1_32(original) == 560640818) {
      break;
    }
    }
    for (i433 = -111; i433 < -90; i433++) {
    original[433] = ((byte)i433);
    if (sha1_32(original) == -1911647666) {
      break;
    }
    }
    for (i434 = -128; i434 < -123; i434++) {
    original[434] = ((byte)i434);
    if (sha1_32(original) == -757797232) {
      break;
    }
    }
    for (i435 = -60; i435 < -44; i435++) {
    original[435] = ((byte)i435);
    if (sha1_32(original) == 108528150) {
      break;
    }
    }
    for (i436 = 90; i436 < 106; i436++) {
    original[436] = ((byte)i436);
    if (sha1_32(original) == 1483030409) {
      break;
    }
    }
    for (i437 = 21; i437 < 48; i437++) {
    original[437] = ((byte)i437);
    if (sha1_32(original) == 92506325) {
      break;
    }
    }
    for (i438 = -104; i438 < -85; i438++) {
    original[438] = ((byte)i438);
    if (sha1_32(original) == -835330346) {
      break;
    }
    }
    for (i439 = -66; i439 < -50; i439++) {
    original[439] = ((byte)i439);
    if (sha1_32(original) == 1411833418) {
      break;
    }
    }
    // Same expected value as the step for index 439. Only the value index 440 held during that
    // check reproduces it.
    for (i440 = -5; i440 < 16; i440++) {
    original[440] = ((byte)i440);
    if (sha1_32(original) == 1411833418) {
      break;
    }
    }
    for (i441 = 77; i441 < 98; i441++) {
    original[441] = ((byte)i441);
    if (sha1_32(original) == -2006957224) {
      break;
    }
    }
    for (i442 = 59; i442 < 76; i442++) {
    original[442] = ((byte)i442);
    if (sha1_32(original) == 347124020) {
      break;
    }
    }
    for (i443 = -94; i443 < -77; i443++) {
    original[443] = ((byte)i443);
    if (sha1_32(original) == 1447097893) {
      break;
    }
    }
    for (i444 = 98; i444 < 117; i444++) {
    original[444] = ((byte)i444);
    if (sha1_32(original) == -102107116) {
      break;
    }
    }
    for (i445 = 101; i445 < 116; i445++) {
    original[445] = ((byte)i445);
    if (sha1_32(original) == 2051756222) {
      break;
    }
    }
    for (i446 = -10; i446 < 4; i446++) {
    original[446] = ((byte)i446);
    if (sha1_32(original) == -1876616614) {
      break;
    }
    }
    for (i447 = 42; i447 < 58; i447++) {
    original[447] = ((byte)i447);
    if (sha1_32(original) == 24455246) {
      break;
    }
    }
    for (i448 = -65; i448 < -42; i448++) {
    original[448] = ((byte)i448);
    if (sha1_32(original) == -1280950854) {
      break;
    }
    }
    for (i449 = 115; i449 < 128; i449++) {
    original[449] = ((byte)i449);
    if (sha1_32(original) == -751745970) {
      break;
    }
    }
    for (i450 = -77; i450 < -59; i450++) {
    original[450] = ((byte)i450);
    if (sha1_32(original) == 1508349131) {
      break;
    }
    }
    for (i451 = -128; i451 < -108; i451++) {
    original[451] = ((byte)i451);
    if (sha1_32(original) == 1032850999) {
      break;
    }
    }
    for (i452 = -91; i452 < -78; i452++) {
    original[452] = ((byte)i452);
    if (sha1_32(original) == -1583189889) {
      break;
    }
    }
    for (i453 = -48; i453 < -40; i453++) {
    original[453] = ((byte)i453);
    if (sha1_32(original) == 593442310) {
      break;
    }
    }
    for (i454 = 43; i454 < 68; i454++) {
    original[454] = ((byte)i454);
    if (sha1_32(original) == -1418353021) {
      break;
    }
    }
    for (i455 = 55; i455 < 63; i455++) {
    original[455] = ((byte)i455);
    if (sha1_32(original) == -28514725) {
      break;
    }
    }
    for (i456 = -75; i456 < -53; i456++) {
    original[456] = ((byte)i456);
    if (sha1_32(original) == -2125447831) {
      break;
    }
    }
    for (i457 = -119; i457 < -110; i457++) {
    original[457] = ((byte)i457);
    if (sha1_32(original) == -555423490) {
      break;
    }
    }
    for (i458 = -61; i458 < -38; i458++) {
    original[458] = ((byte)i458);
    if (sha1_32(original) == 1412461755) {
      break;
    }
    }
    for (i459 = 54; i459 < 60; i459++) {
    original[459] = ((byte)i459);
    if (sha1_32(original) == 1401837566) {
      break;
    }
    }
    for (i460 = -17; i460 < 7; i460++) {
    original[460] = ((byte)i460);
    if (sha1_32(original) == 1875684204) {
      break;
    }
    }
    for (i461 = -38; i461 < -33; i461++) {
    original[461] = ((byte)i461);
    if (sha1_32(original) == 235085779) {
      break;
    }
    }
    for (i462 = -75; i462 < -65; i462++) {
    original[462] = ((byte)i462);
    if (sha1_32(original) == 393492072) {
      break;
    }
    }
    for (i463 = 100; i463 < 106; i463++) {
    original[463] = ((byte)i463);
    if (sha1_32(original) == -2023520891) {
      break;
    }
    }
    for (i464 = -67; i464 < -49; i464++) {
    original[464] = ((byte)i464);
    if (sha1_32(original) == 1423568426) {
      break;
    }
    }
    for (i465 = -43; i465 < -25; i465++) {
    original[465] = ((byte)i465);
    if (sha1_32(original) == 1143574961) {
      break;
    }
    }
    for (i466 = -78; i466 < -60; i466++) {
    original[466] = ((byte)i466);
    if (sha1_32(original) == 1476740439) {
      break;
    }
    }
    for (i467 = -121; i467 < -102; i467++) {
    original[467] = ((byte)i467);
    if (sha1_32(original) == -1218623905) {
      break;
    }
    }
    for (i468 = -128; i468 < -112; i468++) {
    original[468] = ((byte)i468);
    if (sha1_32(original) == 2093476362) {
      break;
    }
    }
    for (i469 = 80; i469 < 100; i469++) {
    original[469] = ((byte)i469);
    if (sha1_32(original) == 992381405) {
      break;
    }
    }
    for (i470 = 88; i470 < 105; i470++) {
    original[470] = ((byte)i470);
    if (sha1_32(original) == -1251066225) {
      break;
    }
    }
    for (i471 = -2; i471 < 19; i471++) {
    original[471] = ((byte)i471);
    if (sha1_32(original) == 856609592) {
      break;
    }
    }
    for (i472 = 48; i472 < 67; i472++) {
    original[472] = ((byte)i472);
    if (sha1_32(original) == 54083899) {
      break;
    }
    }
    for (i473 = -9; i473 < 13; i473++) {
    original[473] = ((byte)i473);
    if (sha1_32(original) == -544708323) {
      break;
    }
    }
    for (i474 = 65; i474 < 82; i474++) {
    original[474] = ((byte)i474);
    if (sha1_32(original) == -1150900116) {
      break;
    }
    }
    for (i475 = -123; i475 < -116; i475++) {
    original[475] = ((byte)i475);
    if (sha1_32(original) == 1179600789) {
      break;
    }
    }
    for (i476 = 112; i476 < 128; i476++) {
    original[476] = ((byte)i476);
    if (sha1_32(original) == -1599282335) {
      break;
    }
    }
    for (i477 = 113; i477 < 116; i477++) {
    original[477] = ((byte)i477);
    if (sha1_32(original) == -1027193159) {
      break;
    }
    }
    for (i478 = -110; i478 < -89; i478++) {
    original[478] = ((byte)i478);
    if (sha1_32(original) == 2085533124) {
      break;
    }
    }
    for (i479 = -26; i479 < -19; i479++) {
    original[479] = ((byte)i479);
    if (sha1_32(original) == -375711430) {
      break;
    }
    }
    for (i480 = -56; i480 < -40; i480++) {
    original[480] = ((byte)i480);
    if (sha1_32(original) == -856778853) {
      break;
    }
    }
    for (i481 = -28; i481 < -9; i481++) {
    original[481] = ((byte)i481);
    if (sha1_32(original) == 2023075045) {
      break;
    }
    }
    for (i482 = -126; i482 < -112; i482++) {
    original[482] = ((byte)i482);
    if (sha1_32(original) == -905891566) {
      break;
    }
    }
    for (i483 = -96; i483 < -86; i483++) {
    original[483] = ((byte)i483);
    if (sha1_32(original) == 1614053957) {
      break;
    }
    }
    for (i484 = 4; i484 < 21; i484++) {
    original[484] = ((byte)i484);
    if (sha1_32(original) == 1262385371) {
      break;
    }
    }
    for (i485 = -97; i485 < -85; i485++) {
    original[485] = ((byte)i485);
    if (sha1_32(original) == -1177816754) {
      break;
    }
    }
    for (i486 = -77; i486 < -62; i486++) {
    original[486] = ((byte)i486);
    if (sha1_32(original) == 1990405370) {
      break;
    }
    }
    for (i487 = 48; i487 < 55; i487++) {
    original[487] = ((byte)i487);
    if (sha1_32(original) == 1337049410) {
      break;
    }
    }
    for (i488 = 102; i488 < 128; i488++) {
    original[488] = ((byte)i488);
    if (sha1_32(original) == 788614156) {
      break;
    }
    }
    for (i489 = 5; i489 < 16; i489++) {
    original[489] = ((byte)i489);
    if (sha1_32(original) == -2036794834) {
      break;
    }
    }
    for (i490 = -93; i490 < -72; i490++) {
    original[490] = ((byte)i490);
    if (sha1_32(original) == 248076989) {
      break;
    }
    }
    for (i491 = -102; i491 < -78; i491++) {
    original[491] = ((byte)i491);
    if (sha1_32(original) == 160244145) {
      break;
    }
    }
    for (i492 = -4; i492 < 12; i492++) {
    original[492] = ((byte)i492);
    if (sha1_32(original) == -1936569713) {
      break;
    }
    }
    for (i493 = -26; i493 < -16; i493++) {
    original[493] = ((byte)i493);
    if (sha1_32(original) == -1029122585) {
      break;
    }
    }
    for (i494 = -57; i494 < -43; i494++) {
    original[494] = ((byte)i494);
    if (sha1_32(original) == 1289164328) {
      break;
    }
    }
    for (i495 = 97; i495 < 106; i495++) {
    original[495] = ((byte)i495);
    if (sha1_32(original) == 1257717036) {
      break;
    }
    }
    // Two candidates only, -65 and -64. The check can only choose between them, and the second is
    // kept if the first misses.
    for (i496 = -65; i496 < -63; i496++) {
    original[496] = ((byte)i496);
    if (sha1_32(original) == -643581146) {
      break;
    }
    }
    for (i497 = 41; i497 < 57; i497++) {
    original[497] = ((byte)i497);
    if (sha1_32(original) == 1310397671) {
      break;
    }
    }
    for (i498 = -23; i498 < -3; i498++) {
    original[498] = ((byte)i498);
    if (sha1_32(original) == -100544260) {
      break;
    }
    }
    for (i499 = 69; i499 < 85; i499++) {
    original[499] = ((byte)i499);
    if (sha1_32(original) == -906384948) {
      break;
    }
    }
    for (i500 = -85; i500 < -62; i500++) {
    original[500] = ((byte)i500);
    if (sha1_32(original) == -2113210142) {
      break;
    }
    }
    // The range holds a single candidate, -123. The byte is written whatever the check returns;
    // the comparison only decides whether the loop ends by break or by its bound.
    for (i501 = -123; i501 < -122; i501++) {
    original[501] = ((byte)i501);
    if (sha1_32(original) == -274264539) {
      break;
    }
    }
    for (i502 = -79; i502 < -74; i502++) {
    original[502] = ((byte)i502);
    if (sha1_32(original) == -373055964) {
      break;
    }
    }
    for (i503 = -114; i503 < -98; i503++) {
    original[503] = ((byte)i503);
    if (sha1_32(original) == -1615529108) {
      break;
    }
    }
    for (i504 = 88; i504 < 101; i504++) {
    original[504] = ((byte)i504);
    if (sha1_32(original) == -1790017218) {
      break;
    }
    }
    for (i505 = -118; i505 < -110; i505++) {
    original[505] = ((byte)i505);
    if (sha1_32(original) == 120162914) {
      break;
    }
    }
    for (i506 = 86; i506 < 109; i506++) {
    original[506] = ((byte)i506);
    if (sha1_32(original) == -1368406441) {
      break;
    }
    }
    for (i507 = -128; i507 < -110; i507++) {
    original[507] = ((byte)i507);
    if (sha1_32(original) == -1155880304) {
      break;
    }
    }
    for (i508 = -99; i508 < -85; i508++) {
    original[508] = ((byte)i508);
    if (sha1_32(original) == -304610665) {
      break;
    }
    }
    for (i509 = 92; i509 < 105; i509++) {
    original[509] = ((byte)i509);
    if (sha1_32(original) == 1915782399) {
      break;
    }
    }
    for (i510 = -61; i510 < -42; i510++) {
    original[510] = ((byte)i510);
    if (sha1_32(original) == -150269055) {
      break;
    }
    }
    for (i511 = -7; i511 < 12; i511++) {
    original[511] = ((byte)i511);
    if (sha1_32(original) == 1332388129) {
      break;
    }
    }
    for (i512 = -128; i512 < -109; i512++) {
    original[512] = ((byte)i512);
    if (sha1_32(original) == 1426875604) {
      break;
    }
    }
    for (i513 = 21; i513 < 42; i513++) {
    original[513] = ((byte)i513);
    if (sha1_32(original) == 448921957) {
      break;
    }
    }
    for (i514 = 33; i514 < 48; i514++) {
    original[514] = ((byte)i514);
    if (sha1_32(original) == 1394499871) {
      break;
    }
    }
    for (i515 = 13; i515 < 26; i515++) {
    original[515] = ((byte)i515);
    if (sha1_32(original) == 2060010335) {
      break;
    }
    }
    for (i516 = 55; i516 < 75; i516++) {
    original[516] = ((byte)i516);
    if (sha1_32(original) == 1435832878) {
      break;
    }
    }
    for (i517 = -59; i517 < -49; i517++) {
    original[517] = ((byte)i517);
    if (sha1_32(original) == -57938292) {
      break;
    }
    }
    for (i518 = 107; i518 < 122; i518++) {
    original[518] = ((byte)i518);
    if (sha1_32(original) == 1312537232) {
      break;
    }
    }
    for (i519 = 11; i519 < 19; i519++) {
    original[519] = ((byte)i519);
    if (sha1_32(original) == 229488993) {
      break;
    }
    }
    for (i520 = -36; i520 < -16; i520++) {
    original[520] = ((byte)i520);
    if (sha1_32(original) == 1639318522) {
      break;
    }
    }
    for (i521 = 62; i521 < 77; i521++) {
    original[521] = ((byte)i521);
    if (sha1_32(original) == 90188415) {
      break;
    }
    }
    for (i522 = 4; i522 < 18; i522++) {
    original[522] = ((byte)i522);
    if (sha1_32(original) == 711968405) {
      break;
    }
    }
    for (i523 = -78; i523 < -71; i523++) {
    original[523] = ((byte)i523);
    if (sha1_32(original) == 842058380) {
      break;
    }
    }
    for (i524 = -88; i524 < -63; i524++) {
    original[524] = ((byte)i524);
    if (sha1_32(original) == -930325513) {
      break;
    }
    }
    for (i525 = -1; i525 < 9; i525++) {
    original[525] = ((byte)i525);
    if (sha1_32(original) == 115820264) {
      break;
    }
    }
    for (i526 = 118; i526 < 128; i526++) {
    original[526] = ((byte)i526);
    if (sha1_32(original) == 1603362610) {
      break;
    }
    }
    for (i527 = 85; i527 < 110; i527++) {
    original[527] = ((byte)i527);
    if (sha1_32(original) == 1950923714) {
      break;
    }
    }
    for (i528 = -37; i528 < -29; i528++) {
    original[528] = ((byte)i528);
    if (sha1_32(original) == 507336772) {
      break;
    }
    }
    for (i529 = -59; i529 < -45; i529++) {
    original[529] = ((byte)i529);
    if (sha1_32(original) == -1309335393) {
      break;
    }
    }
    // Same expected value as the step for index 529. Index 530 matches only on the value it held
    // during that check.
    for (i530 = -13; i530 < 7; i530++) {
    original[530] = ((byte)i530);
    if (sha1_32(original) == -1309335393) {
      break;
    }
    }
    for (i531 = 96; i531 < 113; i531++) {
    original[531] = ((byte)i531);
    if (sha1_32(original) == -396436435) {
      break;
    }
    }
    for (i532 = -52; i532 < -32; i532++) {
    original[532] = ((byte)i532);
    if (sha1_32(original) == 1828322928) {
      break;
    }
    }
    for (i533 = 104; i533 < 121; i533++) {
    original[533] = ((byte)i533);
    if (sha1_32(original) == -515558555) {
      break;
    }
    }
    for (i534 = -93; i534 < -89; i534++) {
    original[534] = ((byte)i534);
    if (sha1_32(original) == 1607116400) {
      break;
    }
    }
    for (i535 = -104; i535 < -91; i535++) {
    original[535] = ((byte)i535);
    if (sha1_32(original) == -226584208) {
      break;
    }
    }
    for (i536 = -89; i536 < -65; i536++) {
    original[536] = ((byte)i536);
    if (sha1_32(original) == -1079081523) {
      break;
    }
    }
    for (i537 = -114; i537 < -95; i537++) {
    original[537] = ((byte)i537);
    if (sha1_32(original) == 1512227501) {
      break;
    }
    }
    for (i538 = 104; i538 < 118; i538++) {
    original[538] = ((byte)i538);
    if (sha1_32(original) == 277456498) {
      break;
    }
    }
    for (i539 = 98; i539 < 107; i539++) {
    original[539] = ((byte)i539);
    if (sha1_32(original) == 896645557) {
      break;
    }
    }
    for (i540 = 112; i540 < 126; i540++) {
    original[540] = ((byte)i540);
    if (sha1_32(original) == -1601211151) {
      break;
    }
    }
    for (i541 = 120; i541 < 128; i541++) {
    original[541] = ((byte)i541);
    if (sha1_32(original) == -175785554) {
      break;
    }
    }
    for (i542 = 47; i542 < 77; i542++) {
    original[542] = ((byte)i542);
    if (sha1_32(original) == 1016156720) {
      break;
    }
    }
    for (i543 = 92; i543 < 103; i543++) {
    original[543] = ((byte)i543);
    if (sha1_32(original) == 224984135) {
      break;
    }
    }
    for (i544 = -42; i544 < -22; i544++) {
    original[544] = ((byte)i544);
    if (sha1_32(original) == -1415707320) {
      break;
    }
    }
    for (i545 = -126; i545 < -109; i545++) {
    original[545] = ((byte)i545);
    if (sha1_32(original) == 1336987262) {
      break;
    }
    }
    for (i546 = -9; i546 < 16; i546++) {
    original[546] = ((byte)i546);
    if (sha1_32(original) == 1676277380) {
      break;
    }
    }
    for (i547 = 16; i547 < 31; i547++) {
    original[547] = ((byte)i547);
    if (sha1_32(original) == -507584982) {
      break;
    }
    }
    for (i548 = -47; i548 < -41; i548++) {
    original[548] = ((byte)i548);
    if (sha1_32(original) == -1024847660) {
      break;
    }
    }
    for (i549 = -111; i549 < -89; i549++) {
    original[549] = ((byte)i549);
    if (sha1_32(original) == -692711098) {
      break;
    }
    }
    for (i550 = 77; i550 < 107; i550++) {
    original[550] = ((byte)i550);
    if (sha1_32(original) == 1189552449) {
      break;
    }
    }
    for (i551 = 96; i551 < 112; i551++) {
    original[551] = ((byte)i551);
    if (sha1_32(original) == 1573450803) {
      break;
    }
    }
    for (i552 = 35; i552 < 58; i552++) {
    original[552] = ((byte)i552);
    if (sha1_32(original) == -1255410052) {
      break;
    }
    }
    for (i553 = -18; i553 < 4; i553++) {
    original[553] = ((byte)i553);
    if (sha1_32(original) == 1300244621) {
      break;
    }
    }
    for (i554 = 36; i554 < 53; i554++) {
    original[554] = ((byte)i554);
    if (sha1_32(original) == 931788487) {
      break;
    }
    }
    for (i555 = 72; i555 < 84; i555++) {
    original[555] = ((byte)i555);
    if (sha1_32(original) == 1524295172) {
      break;
    }
    }
    for (i556 = 98; i556 < 116; i556++) {
    original[556] = ((byte)i556);
    if (sha1_32(original) == -1667114420) {
      break;
    }
    }
    for (i557 = -64; i557 < -37; i557++) {
    original[557] = ((byte)i557);
    if (sha1_32(original) == -160551342) {
      break;
    }
    }
    for (i558 = 18; i558 < 48; i558++) {
    original[558] = ((byte)i558);
    if (sha1_32(original) == -769186205) {
      break;
    }
    }
    for (i559 = 106; i559 < 128; i559++) {
    original[559] = ((byte)i559);
    if (sha1_32(original) == -1557521241) {
      break;
    }
    }
    for (i560 = 96; i560 < 106; i560++) {
    original[560] = ((byte)i560);
    if (sha1_32(original) == -513192848) {
      break;
    }
    }
    for (i561 = -42; i561 < -39; i561++) {
    original[561] = ((byte)i561);
    if (sha1_32(original) == 1054828038) {
      break;
    }
    }
    for (i562 = 43; i562 < 61; i562++) {
    original[562] = ((byte)i562);
    if (sha1_32(original) == -1052492581) {
      break;
    }
    }
    for (i563 = 87; i563 < 103; i563++) {
    original[563] = ((byte)i563);
    if (sha1_32(original) == -366179713) {
      break;
    }
    }
    for (i564 = 98; i564 < 120; i564++) {
    original[564] = ((byte)i564);
    if (sha1_32(original) == -1502883101) {
      break;
    }
    }
    for (i565 = 47; i565 < 51; i565++) {
    original[565] = ((byte)i565);
    if (sha1_32(original) == -1105042564) {
      break;
    }
    }
    for (i566 = 73; i566 < 86; i566++) {
    original[566] = ((byte)i566);
    if (sha1_32(original) == 2091757782) {
      break;
    }
    }
    for (i567 = -90; i567 < -70; i567++) {
    original[567] = ((byte)i567);
    if (sha1_32(original) == -906827596) {
      break;
    }
    }
    for (i568 = -118; i568 < -101; i568++) {
    original[568] = ((byte)i568);
    if (sha1_32(original) == -608226695) {
      break;
    }
    }
    for (i569 = 13; i569 < 29; i569++) {
    original[569] = ((byte)i569);
    if (sha1_32(original) == 1227363460) {
      break;
    }
    }
    for (i570 = 47; i570 < 73; i570++) {
    original[570] = ((byte)i570);
    if (sha1_32(original) == 632373558) {
      break;
    }
    }
    for (i571 = -14; i571 < -4; i571++) {
    original[571] = ((byte)i571);
    if (sha1_32(original) == -320424831) {
      break;
    }
    }
    for (i572 = -4; i572 < 6; i572++) {
    original[572] = ((byte)i572);
    if (sha1_32(original) == -854275701) {
      break;
    }
    }
    for (i573 = 75; i573 < 91; i573++) {
    original[573] = ((byte)i573);
    if (sha1_32(original) == 704217844) {
      break;
    }
    }
    for (i574 = 104; i574 < 122; i574++) {
    original[574] = ((byte)i574);
    if (sha1_32(original) == 695209417) {
      break;
    }
    }
    for (i575 = 94; i575 < 108; i575++) {
    original[575] = ((byte)i575);
    if (sha1_32(original) == 1470623836) {
      break;
    }
    }
    for (i576 = 11; i576 < 33; i576++) {
    original[576] = ((byte)i576);
    if (sha1_32(original) == 189044995) {
      break;
    }
    }
    for (i577 = -100; i577 < -93; i577++) {
    original[577] = ((byte)i577);
    if (sha1_32(original) == -783748775) {
      break;
    }
    }
    // A single candidate, -2. It is stored whether or not the hash matches, because no other value
    // is ever tried.
    for (i578 = -2; i578 < -1; i578++) {
    original[578] = ((byte)i578);
    if (sha1_32(original) == 976151168) {
      break;
    }
    }
    for (i579 = -17; i579 < -4; i579++) {
    original[579] = ((byte)i579);
    if (sha1_32(original) == -1171642015) {
      break;
    }
    }
    for (i580 = -19; i580 < -1; i580++) {
    original[580] = ((byte)i580);
    if (sha1_32(original) == -799159982) {
      break;
    }
    }
    for (i581 = -3; i581 < 8; i581++) {
    original[581] = ((byte)i581);
    if (sha1_32(original) == -213495449) {
      break;
    }
    }
    for (i582 = 91; i582 < 115; i582++) {
    original[582] = ((byte)i582);
    if (sha1_32(original) == 780745253) {
      break;
    }
    }
    for (i583 = 86; i583 < 99; i583++) {
    original[583] = ((byte)i583);
    if (sha1_32(original) == 1894785951) {
      break;
    }
    }
    for (i584 = 92; i584 < 100; i584++) {
    original[584] = ((byte)i584);
    if (sha1_32(original) == -1825338415) {
      break;
    }
    }
    for (i585 = -90; i585 < -75; i585++) {
    original[585] = ((byte)i585);
    if (sha1_32(original) == 2097519131) {
      break;
    }
    }
    for (i586 = -108; i586 < -87; i586++) {
    original[586] = ((byte)i586);
    if (sha1_32(original) == -924125255) {
      break;
    }
    }
    for (i587 = -42; i587 < -33; i587++) {
    original[587] = ((byte)i587);
    if (sha1_32(original) == 724282682) {
      break;
    }
    }
    for (i588 = -128; i588 < -106; i588++) {
    original[588] = ((byte)i588);
    if (sha1_32(original) == -718070246) {
      break;
    }
    }
    for (i589 = -56; i589 < -43; i589++) {
    original[589] = ((byte)i589);
    if (sha1_32(original) == 1496285157) {
      break;
    }
    }
    for (i590 = 94; i590 < 116; i590++) {
    original[590] = ((byte)i590);
    if (sha1_32(original) == 2051910130) {
      break;
    }
    }
    for (i591 = -115; i591 < -95; i591++) {
    original[591] = ((byte)i591);
    if (sha1_32(original) == 651638442) {
      break;
    }
    }
    for (i592 = -112; i592 < -83; i592++) {
    original[592] = ((byte)i592);
    if (sha1_32(original) == -645186833) {
      break;
    }
    }
    for (i593 = -76; i593 < -58; i593++) {
    original[593] = ((byte)i593);
    if (sha1_32(original) == 931439065) {
      break;
    }
    }
    for (i594 = -114; i594 < -105; i594++) {
    original[594] = ((byte)i594);
    if (sha1_32(original) == -1390154308) {
      break;
    }
    }
    for (i595 = -86; i595 < -58; i595++) {
    original[595] = ((byte)i595);
    if (sha1_32(original) == 347332898) {
      break;
    }
    }
    for (i596 = 107; i596 < 128; i596++) {
    original[596] = ((byte)i596);
    if (sha1_32(original) == 2124653727) {
      break;
    }
    }
    for (i597 = -15; i597 < 6; i597++) {
    original[597] = ((byte)i597);
    if (sha1_32(original) == -564929411) {
      break;
    }
    }
    for (i598 = -79; i598 < -66; i598++) {
    original[598] = ((byte)i598);
    if (sha1_32(original) == -1848815544) {
      break;
    }
    }
    for (i599 = -61; i599 < -38; i599++) {
    original[599] = ((byte)i599);
    if (sha1_32(original) == 301480560) {
      break;
    }
    }
    for (i600 = 66; i600 < 78; i600++) {
    original[600] = ((byte)i600);
    if (sha1_32(original) == 994276254) {
      break;
    }
    }
    for (i601 = -47; i601 < -26; i601++) {
    original[601] = ((byte)i601);
    if (sha1_32(original) == -436548449) {
      break;
    }
    }
    for (i602 = -18; i602 < 6; i602++) {
    original[602] = ((byte)i602);
    if (sha1_32(original) == -1681619841) {
      break;
    }
    }
    for (i603 = 10; i603 < 24; i603++) {
    original[603] = ((byte)i603);
    if (sha1_32(original) == -2020218217) {
      break;
    }
    }
    for (i604 = -86; i604 < -64; i604++) {
    original[604] = ((byte)i604);
    if (sha1_32(original) == 90054457) {
      break;
    }
    }
    for (i605 = -128; i605 < -120; i605++) {
    original[605] = ((byte)i605);
    if (sha1_32(original) == 1045865794) {
      break;
    }
    }
    for (i606 = 50; i606 < 62; i606++) {
    original[606] = ((byte)i606);
    if (sha1_32(original) == 1953629250) {
      break;
    }
    }
    for (i607 = -49; i607 < -42; i607++) {
    original[607] = ((byte)i607);
    if (sha1_32(original) == -1654706299) {
      break;
    }
    }
    for (i608 = -96; i608 < -75; i608++) {
    original[608] = ((byte)i608);
    if (sha1_32(original) == -983015374) {
      break;
    }
    }
    for (i609 = -119; i609 < -104; i609++) {
    original[609] = ((byte)i609);
    if (sha1_32(original) == -494620040) {
      break;
    }
    }
    for (i610 = 70; i610 < 94; i610++) {
    original[610] = ((byte)i610);
    if (sha1_32(original) == -1362779265) {
      break;
    }
    }
    for (i611 = -87; i611 < -62; i611++) {
    original[611] = ((byte)i611);
    if (sha1_32(original) == -1698080678) {
      break;
    }
    }
    for (i612 = -13; i612 < 0; i612++) {
    original[612] = ((byte)i612);
    if (sha1_32(original) == 1676384900) {
      break;
    }
    }
    for (i613 = 34; i613 < 56; i613++) {
    original[613] = ((byte)i613);
    if (sha1_32(original) == -496066314) {
      break;
    }
    }
    for (i614 = -66; i614 < -53; i614++) {
    original[614] = ((byte)i614);
    if (sha1_32(original) == 1667493623) {
      break;
    }
    }
    for (i615 = 112; i615 < 128; i615++) {
    original[615] = ((byte)i615);
    if (sha1_32(original) == -928736165) {
      break;
    }
    }
    for (i616 = 4; i616 < 22; i616++) {
    original[616] = ((byte)i616);
    if (sha1_32(original) == 1635341209) {
      break;
    }
    }
    for (i617 = 56; i617 < 87; i617++) {
    original[617] = ((byte)i617);
    if (sha1_32(original) == -1368723980) {
      break;
    }
    }
    for (i618 = 28; i618 < 40; i618++) {
    original[618] = ((byte)i618);
    if (sha1_32(original) == -1104011322) {
      break;
    }
    }
    for (i619 = 0; i619 < 20; i619++) {
    original[619] = ((byte)i619);
    if (sha1_32(original) == 563395002) {
      break;
    }
    }
    for (i620 = 93; i620 < 99; i620++) {
    original[620] = ((byte)i620);
    if (sha1_32(original) == -1931066726) {
      break;
    }
    }
    for (i621 = 73; i621 < 89; i621++) {
    original[621] = ((byte)i621);
    if (sha1_32(original) == -881572109) {
      break;
    }
    }
    for (i622 = 70; i622 < 85; i622++) {
    original[622] = ((byte)i622);
    if (sha1_32(original) == 455092974) {
      break;
    }
    }
    for (i623 = 5; i623 < 30; i623++) {
    original[623] = ((byte)i623);
    if (sha1_32(original) == 422650575) {
      break;
    }
    }
    for (i624 = -41; i624 < -19; i624++) {
    original[624] = ((byte)i624);
    if (sha1_32(original) == 434758450) {
      break;
    }
    }
    for (i625 = -95; i625 < -78; i625++) {
    original[625] = ((byte)i625);
    if (sha1_32(original) == -811514869) {
      break;
    }
    }
    for (i626 = 69; i626 < 75; i626++) {
    original[626] = ((byte)i626);
    if (sha1_32(original) == 589675993) {
      break;
    }
    }
    for (i627 = 14; i627 < 32; i627++) {
    original[627] = ((byte)i627);
    if (sha1_32(original) == -1964682877) {
      break;
    }
    }
    for (i628 = 3; i628 < 17; i628++) {
    original[628] = ((byte)i628);
    if (sha1_32(original) == -1219316091) {
      break;
    }
    }
    for (i629 = -118; i629 < -101; i629++) {
    original[629] = ((byte)i629);
    if (sha1_32(original) == -197202101) {
      break;
    }
    }
    for (i630 = -128; i630 < -111; i630++) {
    original[630] = ((byte)i630);
    if (sha1_32(original) == 1213833642) {
      break;
    }
    }
    for (i631 = -120; i631 < -109; i631++) {
    original[631] = ((byte)i631);
    if (sha1_32(original) == -1394733251) {
      break;
    }
    }
    for (i632 = -104; i632 < -89; i632++) {
    original[632] = ((byte)i632);
    if (sha1_32(original) == 1840908238) {
      break;
    }
    }
    for (i633 = -94; i633 < -74; i633++) {
    original[633] = ((byte)i633);
    if (sha1_32(original) == 261176792) {
      break;
    }
    }
    for (i634 = 3; i634 < 9; i634++) {
    original[634] = ((byte)i634);
    if (sha1_32(original) == -914771052) {
      break;
    }
    }
    for (i635 = 36; i635 < 41; i635++) {
    original[635] = ((byte)i635);
    if (sha1_32(original) == -1820264841) {
      break;
    }
    }
    for (i636 = 101; i636 < 124; i636++) {
    original[636] = ((byte)i636);
    if (sha1_32(original) == -1823201882) {
      break;
    }
    }
    for (i637 = 114; i637 < 128; i637++) {
    original[637] = ((byte)i637);
    if (sha1_32(original) == -196841477) {
      break;
    }
    }
    for (i638 = -123; i638 < -101; i638++) {
    original[638] = ((byte)i638);
    if (sha1_32(original) == -1423874420) {
      break;
    }
    }
    for (i639 = -15; i639 < -1; i639++) {
    original[639] = ((byte)i639);
    if (sha1_32(original) == -1727374477) {
      break;
    }
    }
    for (i640 = 26; i640 < 45; i640++) {
    original[640] = ((byte)i640);
    if (sha1_32(original) == 310470724) {
      break;
    }
    }
    for (i641 = 4; i641 < 19; i641++) {
    original[641] = ((byte)i641);
    if (sha1_32(original) == 2006191339) {
      break;
    }
    }
    for (i642 = -12; i642 < 8; i642++) {
    original[642] = ((byte)i642);
    if (sha1_32(original) == -907820122) {
      break;
    }
    }
    for (i643 = -2; i643 < 21; i643++) {
    original[643] = ((byte)i643);
    if (sha1_32(original) == -1108477329) {
      break;
    }
    }
    for (i644 = 18; i644 < 31; i644++) {
    original[644] = ((byte)i644);
    if (sha1_32(original) == 2081475658) {
      break;
    }
    }
    for (i645 = 41; i645 < 71; i645++) {
    original[645] = ((byte)i645);
    if (sha1_32(original) == 43464842) {
      break;
    }
    }
    for (i646 = -26; i646 < -3; i646++) {
    original[646] = ((byte)i646);
    if (sha1_32(original) == -2018719333) {
      break;
    }
    }
    for (i647 = 22; i647 < 41; i647++) {
    original[647] = ((byte)i647);
    if (sha1_32(original) == -193262826) {
      break;
    }
    }
    for (i648 = 42; i648 < 54; i648++) {
    original[648] = ((byte)i648);
    if (sha1_32(original) == -1798027346) {
      break;
    }
    }
    for (i649 = -92; i649 < -78; i649++) {
    original[649] = ((byte)i649);
    if (sha1_32(original) == -1017107390) {
      break;
    }
    }
    for (i650 = -61; i650 < -43; i650++) {
    original[650] = ((byte)i650);
    if (sha1_32(original) == -1831556302) {
      break;
    }
    }
    for (i651 = -53; i651 < -48; i651++) {
    original[651] = ((byte)i651);
    if (sha1_32(original) == 241168349) {
      break;
    }
    }
    for (i652 = -109; i652 < -94; i652++) {
    original[652] = ((byte)i652);
    if (sha1_32(original) == -1430301121) {
      break;
    }
    }
    for (i653 = -29; i653 < -15; i653++) {
    original[653] = ((byte)i653);
    if (sha1_32(original) == 884088149) {
      break;
    }
    }
    for (i654 = -13; i654 < -9; i654++) {
    original[654] = ((byte)i654);
    if (sha1_32(original) == -966902794) {
      break;
    }
    }
    for (i655 = -33; i655 < -19; i655++) {
    original[655] = ((byte)i655);
    if (sha1_32(original) == 1031145969) {
      break;
    }
    }
    for (i656 = 114; i656 < 128; i656++) {
    original[656] = ((byte)i656);
    if (sha1_32(original) == -1719670438) {
      break;
    }
    }
    for (i657 = -128; i657 < -112; i657++) {
    original[657] = ((byte)i657);
    if (sha1_32(original) == -1133983297) {
      break;
    }
    }
    for (i658 = -59; i658 < -52; i658++) {
    original[658] = ((byte)i658);
    if (sha1_32(original) == -1533418492) {
      break;
    }
    }
    for (i659 = 111; i659 < 121; i659++) {
    original[659] = ((byte)i659);
    if (sha1_32(original) == -146337770) {
      break;
    }
    }
    for (i660 = 85; i660 < 96; i660++) {
    original[660] = ((byte)i660);
    if (sha1_32(original) == -675137880) {
      break;
    }
    }
    for (i661 = -28; i661 < -15; i661++) {
    original[661] = ((byte)i661);
    if (sha1_32(original) == -218786610) {
      break;
    }
    }
    for (i662 = 82; i662 < 95; i662++) {
    original[662] = ((byte)i662);
    if (sha1_32(original) == 794913357) {
      break;
    }
    }
    for (i663 = 79; i663 < 95; i663++) {
    original[663] = ((byte)i663);
    if (sha1_32(original) == 891619355) {
      break;
    }
    }
    for (i664 = 72; i664 < 78; i664++) {
    original[664] = ((byte)i664);
    if (sha1_32(original) == 375340442) {
      break;
    }
    }
    for (i665 = -99; i665 < -91; i665++) {
    original[665] = ((byte)i665);
    if (sha1_32(original) == -1268901364) {
      break;
    }
    }
    for (i666 = 90; i666 < 109; i666++) {
    original[666] = ((byte)i666);
    if (sha1_32(original) == -327831728) {
      break;
    }
    }
    for (i667 = -64; i667 < -50; i667++) {
    original[667] = ((byte)i667);
    if (sha1_32(original) == -255668974) {
      break;
    }
    }
    for (i668 = -91; i668 < -78; i668++) {
    original[668] = ((byte)i668);
    if (sha1_32(original) == -994393199) {
      break;
    }
    }
    for (i669 = -94; i669 < -69; i669++) {
    original[669] = ((byte)i669);
    if (sha1_32(original) == 742959057) {
      break;
    }
    }
    for (i670 = 0; i670 < 23; i670++) {
    original[670] = ((byte)i670);
    if (sha1_32(original) == 1977893073) {
      break;
    }
    }
    for (i671 = -34; i671 < -23; i671++) {
    original[671] = ((byte)i671);
    if (sha1_32(original) == -839356631) {
      break;
    }
    }
    for (i672 = -128; i672 < -121; i672++) {
    original[672] = ((byte)i672);
    if (sha1_32(original) == -1481224892) {
      break;
    }
    }
    for (i673 = -49; i673 < -36; i673++) {
    original[673] = ((byte)i673);
    if (sha1_32(original) == 911120602) {
      break;
    }
    }
    for (i674 = 53; i674 < 63; i674++) {
    original[674] = ((byte)i674);
    if (sha1_32(original) == 372892160) {
      break;
    }
    }
    for (i675 = 2; i675 < 32; i675++) {
    original[675] = ((byte)i675);
    if (sha1_32(original) == 1679951210) {
      break;
    }
    }
    for (i676 = -79; i676 < -67; i676++) {
    original[676] = ((byte)i676);
    if (sha1_32(original) == -805138001) {
      break;
    }
    }
    for (i677 = -116; i677 < -93; i677++) {
    original[677] = ((byte)i677);
    if (sha1_32(original) == -1836441836) {
      break;
    }
    }
    for (i678 = -119; i678 < -112; i678++) {
    original[678] = ((byte)i678);
    if (sha1_32(original) == -99666280) {
      break;
    }
    }
    for (i679 = -82; i679 < -62; i679++) {
    original[679] = ((byte)i679);
    if (sha1_32(original) == 1371708349) {
      break;
    }
    }
    for (i680 = -114; i680 < -95; i680++) {
    original[680] = ((byte)i680);
    if (sha1_32(original) == -1661586356) {
      break;
    }
    }
    for (i681 = 12; i681 < 37; i681++) {
    original[681] = ((byte)i681);
    if (sha1_32(original) == -157087558) {
      break;
    }
    }
    for (i682 = 115; i682 < 128; i682++) {
    original[682] = ((byte)i682);
    if (sha1_32(original) == -513247553) {
      break;
    }
    }
    for (i683 = -127; i683 < -103; i683++) {
    original[683] = ((byte)i683);
    if (sha1_32(original) == 830105833) {
      break;
    }
    }
    // Same expected value as the step for index 683. The match needs index 684 to hold again the
    // value it had when that check ran.
    for (i684 = -5; i684 < 4; i684++) {
    original[684] = ((byte)i684);
    if (sha1_32(original) == 830105833) {
      break;
    }
    }
    for (i685 = -122; i685 < -112; i685++) {
    original[685] = ((byte)i685);
    if (sha1_32(original) == 861438106) {
      break;
    }
    }
    for (i686 = -69; i686 < -58; i686++) {
    original[686] = ((byte)i686);
    if (sha1_32(original) == -340644739) {
      break;
    }
    }
    // Two candidates only, -87 and -86. The second is left in place if the first misses, matched
    // or not.
    for (i687 = -87; i687 < -85; i687++) {
    original[687] = ((byte)i687);
    if (sha1_32(original) == 38638875) {
      break;
    }
    }
    for (i688 = -17; i688 < 2; i688++) {
    original[688] = ((byte)i688);
    if (sha1_32(original) == -616982991) {
      break;
    }
    }
    for (i689 = 86; i689 < 115; i689++) {
    original[689] = ((byte)i689);
    if (sha1_32(original) == 1065792451) {
      break;
    }
    }
    for (i690 = -102; i690 < -89; i690++) {
    original[690] = ((byte)i690);
    if (sha1_32(original) == -1828580149) {
      break;
    }
    }
    for (i691 = -105; i691 < -86; i691++) {
    original[691] = ((byte)i691);
    if (sha1_32(original) == 1679580498) {
      break;
    }
    }
    for (i692 = -37; i692 < -29; i692++) {
    original[692] = ((byte)i692);
    if (sha1_32(original) == -1249085522) {
      break;
    }
    }
    for (i693 = 75; i693 < 79; i693++) {
    original[693] = ((byte)i693);
    if (sha1_32(original) == 1380308323) {
      break;
    }
    }
    // A single candidate, -38. The assignment happens unconditionally in effect, because the loop
    // body runs exactly once.
    for (i694 = -38; i694 < -37; i694++) {
    original[694] = ((byte)i694);
    if (sha1_32(original) == -1101352922) {
      break;
    }
    }
    for (i695 = 86; i695 < 105; i695++) {
    original[695] = ((byte)i695);
    if (sha1_32(original) == -276810093) {
      break;
    }
    }
    for (i696 = 14; i696 < 27; i696++) {
    original[696] = ((byte)i696);
    if (sha1_32(original) == 928480884) {
      break;
    }
    }
    for (i697 = -39; i697 < -16; i697++) {
    original[697] = ((byte)i697);
    if (sha1_32(original) == -237519749) {
      break;
    }
    }
    for (i698 = -127; i698 < -112; i698++) {
    original[698] = ((byte)i698);
    if (sha1_32(original) == 1279404477) {
      break;
    }
    }
    for (i699 = 113; i699 < 124; i699++) {
    original[699] = ((byte)i699);
    if (sha1_32(original) == 977453056) {
      break;
    }
    }
    for (i700 = -19; i700 < 3; i700++) {
    original[700] = ((byte)i700);
    if (sha1_32(original) == -699029195) {
      break;
    }
    }
    for (i701 = -106; i701 < -94; i701++) {
    original[701] = ((byte)i701);
    if (sha1_32(original) == -1439846079) {
      break;
    }
    }
    for (i702 = 75; i702 < 81; i702++) {
    original[702] = ((byte)i702);
    if (sha1_32(original) == -387113797) {
      break;
    }
    }
    for (i703 = -42; i703 < -24; i703++) {
    original[703] = ((byte)i703);
    if (sha1_32(original) == 924863794) {
      break;
    }
    }
    for (i704 = 10; i704 < 36; i704++) {
    original[704] = ((byte)i704);
    if (sha1_32(original) == -698804436) {
      break;
    }
    }
    for (i705 = -25; i705 < -6; i705++) {
    original[705] = ((byte)i705);
    if (sha1_32(original) == -1840231027) {
      break;
    }
    }
    for (i706 = 13; i706 < 30; i706++) {
    original[706] = ((byte)i706);
    if (sha1_32(original) == -2010088296) {
      break;
    }
    }
    for (i707 = -122; i707 < -104; i707++) {
    original[707] = ((byte)i707);
    if (sha1_32(original) == 723493270) {
      break;
    }
    }
    for (i708 = -41; i708 < -31; i708++) {
    original[708] = ((byte)i708);
    if (sha1_32(original) == 341813132) {
      break;
    }
    }
    for (i709 = 31; i709 < 51; i709++) {
    original[709] = ((byte)i709);
    if (sha1_32(original) == 109480120) {
      break;
    }
    }
    for (i710 = 37; i710 < 46; i710++) {
    original[710] = ((byte)i710);
    if (sha1_32(original) == -1772098449) {
      break;
    }
    }
    for (i711 = 121; i711 < 128; i711++) {
    original[711] = ((byte)i711);
    if (sha1_32(original) == 474718231) {
      break;
    }
    }
    for (i712 = -126; i712 < -110; i712++) {
    original[712] = ((byte)i712);
    if (sha1_32(original) == 713648539) {
      break;
    }
    }
    for (i713 = 50; i713 < 71; i713++) {
    original[713] = ((byte)i713);
    if (sha1_32(original) == -1332462985) {
      break;
    }
    }
    for (i714 = 4; i714 < 35; i714++) {
    original[714] = ((byte)i714);
    if (sha1_32(original) == -1320879807) {
      break;
    }
    }
    for (i715 = -48; i715 < -32; i715++) {
    original[715] = ((byte)i715);
    if (sha1_32(original) == -1422227479) {
      break;
    }
    }
    for (i716 = 50; i716 < 73; i716++) {
    original[716] = ((byte)i716);
    if (sha1_32(original) == 1642352375) {
      break;
    }
    }
    for (i717 = -103; i717 < -85; i717++) {
    original[717] = ((byte)i717);
    if (sha1_32(original) == -1457278515) {
      break;
    }
    }
    for (i718 = 6; i718 < 35; i718++) {
    original[718] = ((byte)i718);
    if (sha1_32(original) == 930865774) {
      break;
    }
    }
    for (i719 = 106; i719 < 127; i719++) {
    original[719] = ((byte)i719);
    if (sha1_32(original) == -905350424) {
      break;
    }
    }
    for (i720 = -112; i720 < -97; i720++) {
    original[720] = ((byte)i720);
    if (sha1_32(original) == 1814630045) {
      break;
    }
    }
    for (i721 = -50; i721 < -45; i721++) {
    original[721] = ((byte)i721);
    if (sha1_32(original) == 252595111) {
      break;
    }
    }
    for (i722 = 36; i722 < 59; i722++) {
    original[722] = ((byte)i722);
    if (sha1_32(original) == -1282028965) {
      break;
    }
    }
    // Same expected value as the step for index 722. Only the candidate that gives index 723 its
    // value from that check reproduces the digest.
    for (i723 = -11; i723 < 2; i723++) {
    original[723] = ((byte)i723);
    if (sha1_32(original) == -1282028965) {
      break;
    }
    }
    for (i724 = 27; i724 < 40; i724++) {
    original[724] = ((byte)i724);
    if (sha1_32(original) == -25875615) {
      break;
    }
    }
    for (i725 = -8; i725 < 7; i725++) {
    original[725] = ((byte)i725);
    if (sha1_32(original) == 1528266832) {
      break;
    }
    }
    for (i726 = 2; i726 < 14; i726++) {
    original[726] = ((byte)i726);
    if (sha1_32(original) == 43169884) {
      break;
    }
    }
    for (i727 = -20; i727 < 7; i727++) {
    original[727] = ((byte)i727);
    if (sha1_32(original) == 1653420058) {
      break;
    }
    }
    for (i728 = -46; i728 < -29; i728++) {
    original[728] = ((byte)i728);
    if (sha1_32(original) == 913659837) {
      break;
    }
    }
    for (i729 = -81; i729 < -71; i729++) {
    original[729] = ((byte)i729);
    if (sha1_32(original) == 415293474) {
      break;
    }
    }
    for (i730 = 13; i730 < 38; i730++) {
    original[730] = ((byte)i730);
    if (sha1_32(original) == 848981784) {
      break;
    }
    }
    for (i731 = -115; i731 < -84; i731++) {
    original[731] = ((byte)i731);
    if (sha1_32(original) == -1968209349) {
      break;
    }
    }
    for (i732 = -17; i732 < -9; i732++) {
    original[732] = ((byte)i732);
    if (sha1_32(original) == -1474436202) {
      break;
    }
    }
    for (i733 = -121; i733 < -105; i733++) {
    original[733] = ((byte)i733);
    if (sha1_32(original) == -1351765666) {
      break;
    }
    }
    for (i734 = 41; i734 < 55; i734++) {
    original[734] = ((byte)i734);
    if (sha1_32(original) == 1752913087) {
      break;
    }
    }
    for (i735 = 37; i735 < 48; i735++) {
    original[735] = ((byte)i735);
    if (sha1_32(original) == -1172911682) {
      break;
    }
    }
    for (i736 = -17; i736 < 3; i736++) {
    original[736] = ((byte)i736);
    if (sha1_32(original) == -239603583) {
      break;
    }
    }
    for (i737 = -124; i737 < -115; i737++) {
    original[737] = ((byte)i737);
    if (sha1_32(original) == -640052764) {
      break;
    }
    }
    for (i738 = -101; i738 < -87; i738++) {
    original[738] = ((byte)i738);
    if (sha1_32(original) == -1985870055) {
      break;
    }
    }
    for (i739 = -121; i739 < -105; i739++) {
    original[739] = ((byte)i739);
    if (sha1_32(original) == -1741366037) {
      break;
    }
    }
    for (i740 = 81; i740 < 94; i740++) {
    original[740] = ((byte)i740);
    if (sha1_32(original) == 404046042) {
      break;
    }
    }
    for (i741 = -46; i741 < -30; i741++) {
    original[741] = ((byte)i741);
    if (sha1_32(original) == 214451414) {
      break;
    }
    }
    for (i742 = 85; i742 < 94; i742++) {
    original[742] = ((byte)i742);
    if (sha1_32(original) == -1546767630) {
      break;
    }
    }
    for (i743 = 114; i743 < 128; i743++) {
    original[743] = ((byte)i743);
    if (sha1_32(original) == 1789634565) {
      break;
    }
    }
    for (i744 = -103; i744 < -90; i744++) {
    original[744] = ((byte)i744);
    if (sha1_32(original) == -782461481) {
      break;
    }
    }
    for (i745 = 32; i745 < 44; i745++) {
    original[745] = ((byte)i745);
    if (sha1_32(original) == 2047389354) {
      break;
    }
    }
    for (i746 = 58; i746 < 68; i746++) {
    original[746] = ((byte)i746);
    if (sha1_32(original) == -429918326) {
      break;
    }
    }
    for (i747 = 54; i747 < 70; i747++) {
    original[747] = ((byte)i747);
    if (sha1_32(original) == -150638426) {
      break;
    }
    }
    for (i748 = -87; i748 < -70; i748++) {
    original[748] = ((byte)i748);
    if (sha1_32(original) == 1333087021) {
      break;
    }
    }
    for (i749 = -115; i749 < -104; i749++) {
    original[749] = ((byte)i749);
    if (sha1_32(original) == -2122150774) {
      break;
    }
    }
    // A single candidate, -53. The loop body runs exactly once, so the stored byte does not depend
    // on the hash.
    for (i750 = -53; i750 < -52; i750++) {
    original[750] = ((byte)i750);
    if (sha1_32(original) == -2062203768) {
      break;
    }
    }
    for (i751 = -109; i751 < -96; i751++) {
    original[751] = ((byte)i751);
    if (sha1_32(original) == -471118858) {
      break;
    }
    }
    for (i752 = -67; i752 < -44; i752++) {
    original[752] = ((byte)i752);
    if (sha1_32(original) == 103700955) {
      break;
    }
    }
    for (i753 = -89; i753 < -83; i753++) {
    original[753] = ((byte)i753);
    if (sha1_32(original) == 1203541534) {
      break;
    }
    }
    for (i754 = 81; i754 < 88; i754++) {
    original[754] = ((byte)i754);
    if (sha1_32(original) == -2091663545) {
      break;
    }
    }
    for (i755 = -106; i755 < -95; i755++) {
    original[755] = ((byte)i755);
    if (sha1_32(original) == 1328055610) {
      break;
    }
    }
    for (i756 = -89; i756 < -70; i756++) {
    original[756] = ((byte)i756);
    if (sha1_32(original) == -308041088) {
      break;
    }
    }
    for (i757 = -118; i757 < -102; i757++) {
    original[757] = ((byte)i757);
    if (sha1_32(original) == 379999643) {
      break;
    }
    }
    for (i758 = -66; i758 < -40; i758++) {
    original[758] = ((byte)i758);
    if (sha1_32(original) == 2136318917) {
      break;
    }
    }
    for (i759 = -121; i759 < -112; i759++) {
    original[759] = ((byte)i759);
    if (sha1_32(original) == 107902222) {
      break;
    }
    }
    for (i760 = -106; i760 < -96; i760++) {
    original[760] = ((byte)i760);
    if (sha1_32(original) == 1316776970) {
      break;
    }
    }
    for (i761 = -40; i761 < -29; i761++) {
    original[761] = ((byte)i761);
    if (sha1_32(original) == -505569998) {
      break;
    }
    }
    for (i762 = -107; i762 < -92; i762++) {
    original[762] = ((byte)i762);
    if (sha1_32(original) == 518268647) {
      break;
    }
    }
    for (i763 = 32; i763 < 45; i763++) {
    original[763] = ((byte)i763);
    if (sha1_32(original) == 1661386924) {
      break;
    }
    }
    for (i764 = -128; i764 < -117; i764++) {
    original[764] = ((byte)i764);
    if (sha1_32(original) == 244175085) {
      break;
    }
    }
    for (i765 = -19; i765 < -4; i765++) {
    original[765] = ((byte)i765);
    if (sha1_32(original) == 1555083650) {
      break;
    }
    }
    for (i766 = -79; i766 < -57; i766++) {
    original[766] = ((byte)i766);
    if (sha1_32(original) == 1917182236) {
      break;
    }
    }
    for (i767 = -87; i767 < -58; i767++) {
    original[767] = ((byte)i767);
    if (sha1_32(original) == -958612341) {
      break;
    }
    }
    for (i768 = 41; i768 < 63; i768++) {
    original[768] = ((byte)i768);
    if (sha1_32(original) == -1555194228) {
      break;
    }
    }
    for (i769 = -62; i769 < -38; i769++) {
    original[769] = ((byte)i769);
    if (sha1_32(original) == -2115202879) {
      break;
    }
    }
    for (i770 = -62; i770 < -43; i770++) {
    original[770] = ((byte)i770);
    if (sha1_32(original) == -1109565252) {
      break;
    }
    }
    for (i771 = -118; i771 < -112; i771++) {
    original[771] = ((byte)i771);
    if (sha1_32(original) == 1893817830) {
      break;
    }
    }
    for (i772 = -84; i772 < -62; i772++) {
    original[772] = ((byte)i772);
    if (sha1_32(original) == 472535278) {
      break;
    }
    }
    for (i773 = -88; i773 < -72; i773++) {
    original[773] = ((byte)i773);
    if (sha1_32(original) == 1956134714) {
      break;
    }
    }
    for (i774 = 80; i774 < 99; i774++) {
    original[774] = ((byte)i774);
    if (sha1_32(original) == -2126192671) {
      break;
    }
    }
    for (i775 = -20; i775 < -5; i775++) {
    original[775] = ((byte)i775);
    if (sha1_32(original) == -1487300614) {
      break;
    }
    }
    for (i776 = -39; i776 < -24; i776++) {
    original[776] = ((byte)i776);
    if (sha1_32(original) == 1965746659) {
      break;
    }
    }
    for (i777 = -55; i777 < -46; i777++) {
    original[777] = ((byte)i777);
    if (sha1_32(original) == 1227386032) {
      break;
    }
    }
    for (i778 = -74; i778 < -56; i778++) {
    original[778] = ((byte)i778);
    if (sha1_32(original) == -1117935188) {
      break;
    }
    }
    for (i779 = -105; i779 < -96; i779++) {
    original[779] = ((byte)i779);
    if (sha1_32(original) == -1727302046) {
      break;
    }
    }
    for (i780 = 33; i780 < 50; i780++) {
    original[780] = ((byte)i780);
    if (sha1_32(original) == 870082499) {
      break;
    }
    }
    for (i781 = 50; i781 < 71; i781++) {
    original[781] = ((byte)i781);
    if (sha1_32(original) == 274489051) {
      break;
    }
    }
    for (i782 = 55; i782 < 70; i782++) {
    original[782] = ((byte)i782);
    if (sha1_32(original) == 1215203253) {
      break;
    }
    }
    for (i783 = 75; i783 < 90; i783++) {
    original[783] = ((byte)i783);
    if (sha1_32(original) == 153055167) {
      break;
    }
    }
    for (i784 = 59; i784 < 83; i784++) {
    original[784] = ((byte)i784);
    if (sha1_32(original) == 1142466322) {
      break;
    }
    }
    for (i785 = 117; i785 < 128; i785++) {
    original[785] = ((byte)i785);
    if (sha1_32(original) == -343206868) {
      break;
    }
    }
    for (i786 = -127; i786 < -105; i786++) {
    original[786] = ((byte)i786);
    if (sha1_32(original) == 1652318979) {
      break;
    }
    }
    for (i787 = 106; i787 < 119; i787++) {
    original[787] = ((byte)i787);
    if (sha1_32(original) == -1605812045) {
      break;
    }
    }
    for (i788 = 2; i788 < 25; i788++) {
    original[788] = ((byte)i788);
    if (sha1_32(original) == 300511458) {
      break;
    }
    }
    for (i789 = 60; i789 < 67; i789++) {
    original[789] = ((byte)i789);
    if (sha1_32(original) == -1982687529) {
      break;
    }
    }
    for (i790 = 62; i790 < 68; i790++) {
    original[790] = ((byte)i790);
    if (sha1_32(original) == 2028087616) {
      break;
    }
    }
    for (i791 = -114; i791 < -97; i791++) {
    original[791] = ((byte)i791);
    if (sha1_32(original) == -546773436) {
      break;
    }
    }
    for (i792 = -107; i792 < -92; i792++) {
    original[792] = ((byte)i792);
    if (sha1_32(original) == 335364926) {
      break;
    }
    }
    for (i793 = 105; i793 < 124; i793++) {
    original[793] = ((byte)i793);
    if (sha1_32(original) == -2061230886) {
      break;
    }
    }
    for (i794 = 119; i794 < 128; i794++) {
    original[794] = ((byte)i794);
    if (sha1_32(original) == -114279174) {
      break;
    }
    }
    for (i795 = -29; i795 < -16; i795++) {
    original[795] = ((byte)i795);
    if (sha1_32(original) == -2070909465) {
      break;
    }
    }
    // A single candidate, -62. It is kept regardless of the result of the check.
    for (i796 = -62; i796 < -61; i796++) {
    original[796] = ((byte)i796);
    if (sha1_32(original) == 1276435147) {
      break;
    }
    }
    for (i797 = -97; i797 < -78; i797++) {
    original[797] = ((byte)i797);
    if (sha1_32(original) == -1428803136) {
      break;
    }
    }
    for (i798 = -11; i798 < 2; i798++) {
    original[798] = ((byte)i798);
    if (sha1_32(original) == 1290703199) {
      break;
    }
    }
    for (i799 = 101; i799 < 122; i799++) {
    original[799] = ((byte)i799);
    if (sha1_32(original) == -191882508) {
      break;
    }
    }
    for (i800 = -116; i800 < -103; i800++) {
    original[800] = ((byte)i800);
    if (sha1_32(original) == -492894310) {
      break;
    }
    }
    for (i801 = -83; i801 < -67; i801++) {
    original[801] = ((byte)i801);
    if (sha1_32(original) == 60411072) {
      break;
    }
    }
    for (i802 = -30; i802 < -16; i802++) {
    original[802] = ((byte)i802);
    if (sha1_32(original) == -1179415203) {
      break;
    }
    }
    for (i803 = -95; i803 < -80; i803++) {
    original[803] = ((byte)i803);
    if (sha1_32(original) == -682057273) {
      break;
    }
    }
    for (i804 = 39; i804 < 59; i804++) {
    original[804] = ((byte)i804);
    if (sha1_32(original) == 1460479234) {
      break;
    }
    }
    for (i805 = -17; i805 < -11; i805++) {
    original[805] = ((byte)i805);
    if (sha1_32(original) == 840621353) {
      break;
    }
    }
    for (i806 = 106; i806 < 116; i806++) {
    original[806] = ((byte)i806);
    if (sha1_32(original) == -2081112033) {
      break;
    }
    }
    for (i807 = 5; i807 < 20; i807++) {
    original[807] = ((byte)i807);
    if (sha1_32(original) == -19708775) {
      break;
    }
    }
    for (i808 = -82; i808 < -70; i808++) {
    original[808] = ((byte)i808);
    if (sha1_32(original) == -2126791444) {
      break;
    }
    }
    for (i809 = -112; i809 < -92; i809++) {
    original[809] = ((byte)i809);
    if (sha1_32(original) == 1846045097) {
      break;
    }
    }
    for (i810 = -54; i810 < -42; i810++) {
    original[810] = ((byte)i810);
    if (sha1_32(original) == 881022202) {
      break;
    }
    }
    for (i811 = 59; i811 < 67; i811++) {
    original[811] = ((byte)i811);
    if (sha1_32(original) == -1429220345) {
      break;
    }
    }
    for (i812 = -101; i812 < -93; i812++) {
    original[812] = ((byte)i812);
    if (sha1_32(original) == -451861831) {
      break;
    }
    }
    for (i813 = -116; i813 < -93; i813++) {
    original[813] = ((byte)i813);
    if (sha1_32(original) == -940911396) {
      break;
    }
    }
    for (i814 = -116; i814 < -92; i814++) {
    original[814] = ((byte)i814);
    if (sha1_32(original) == 226503791) {
      break;
    }
    }
    for (i815 = -57; i815 < -32; i815++) {
    original[815] = ((byte)i815);
    if (sha1_32(original) == 968844013) {
      break;
    }
    }
    for (i816 = -98; i816 < -83; i816++) {
    original[816] = ((byte)i816);
    if (sha1_32(original) == 1560087180) {
      break;
    }
    }
    for (i817 = -126; i817 < -98; i817++) {
    original[817] = ((byte)i817);
    if (sha1_32(original) == 1206137231) {
      break;
    }
    }
    for (i818 = -82; i818 < -66; i818++) {
    original[818] = ((byte)i818);
    if (sha1_32(original) == 1204620464) {
      break;
    }
    }
    for (i819 = -89; i819 < -72; i819++) {
    original[819] = ((byte)i819);
    if (sha1_32(original) == 2069984869) {
      break;
    }
    }
    for (i820 = -57; i820 < -46; i820++) {
    original[820] = ((byte)i820);
    if (sha1_32(original) == -877108468) {
      break;
    }
    }
    for (i821 = -98; i821 < -91; i821++) {
    original[821] = ((byte)i821);
    if (sha1_32(original) == 1886239020) {
      break;
    }
    }
    for (i822 = 17; i822 < 37; i822++) {
    original[822] = ((byte)i822);
    if (sha1_32(original) == -41969621) {
      break;
    }
    }
    for (i823 = 9; i823 < 25; i823++) {
    original[823] = ((byte)i823);
    if (sha1_32(original) == -323745440) {
      break;
    }
    }
    for (i824 = -113; i824 < -106; i824++) {
    original[824] = ((byte)i824);
    if (sha1_32(original) == -1464021172) {
      break;
    }
    }
    for (i825 = -22; i825 < -5; i825++) {
    original[825] = ((byte)i825);
    if (sha1_32(original) == 1274659054) {
      break;
    }
    }
    for (i826 = 43; i826 < 69; i826++) {
    original[826] = ((byte)i826);
    if (sha1_32(original) == -1439713013) {
      break;
    }
    }
    for (i827 = -63; i827 < -55; i827++) {
    original[827] = ((byte)i827);
    if (sha1_32(original) == -1940853039) {
      break;
    }
    }
    for (i828 = -12; i828 < -2; i828++) {
    original[828] = ((byte)i828);
    if (sha1_32(original) == -1039794579) {
      break;
    }
    }
    for (i829 = 15; i829 < 34; i829++) {
    original[829] = ((byte)i829);
    if (sha1_32(original) == -473601262) {
      break;
    }
    }
    for (i830 = 69; i830 < 82; i830++) {
    original[830] = ((byte)i830);
    if (sha1_32(original) == 1521376686) {
      break;
    }
    }
    for (i831 = -128; i831 < -114; i831++) {
    original[831] = ((byte)i831);
    if (sha1_32(original) == 148551273) {
      break;
    }
    }
    for (i832 = -121; i832 < -107; i832++) {
    original[832] = ((byte)i832);
    if (sha1_32(original) == 1702580931) {
      break;
    }
    }
    for (i833 = 23; i833 < 40; i833++) {
    original[833] = ((byte)i833);
    if (sha1_32(original) == 674011743) {
      break;
    }
    }
    for (i834 = 10; i834 < 24; i834++) {
    original[834] = ((byte)i834);
    if (sha1_32(original) == 1748613746) {
      break;
    }
    }
    for (i835 = 37; i835 < 64; i835++) {
    original[835] = ((byte)i835);
    if (sha1_32(original) == -1522950629) {
      break;
    }
    }
    for (i836 = -104; i836 < -74; i836++) {
    original[836] = ((byte)i836);
    if (sha1_32(original) == -175972824) {
      break;
    }
    }
    for (i837 = -94; i837 < -82; i837++) {
    original[837] = ((byte)i837);
    if (sha1_32(original) == -524791993) {
      break;
    }
    }
    for (i838 = -128; i838 < -120; i838++) {
    original[838] = ((byte)i838);
    if (sha1_32(original) == -167994607) {
      break;
    }
    }
    for (i839 = 19; i839 < 44; i839++) {
    original[839] = ((byte)i839);
    if (sha1_32(original) == 1729724016) {
      break;
    }
    }
    for (i840 = -10; i840 < 4; i840++) {
    original[840] = ((byte)i840);
    if (sha1_32(original) == -2025644460) {
      break;
    }
    }
    for (i841 = -39; i841 < -18; i841++) {
    original[841] = ((byte)i841);
    if (sha1_32(original) == -48699905) {
      break;
    }
    }
    for (i842 = 51; i842 < 64; i842++) {
    original[842] = ((byte)i842);
    if (sha1_32(original) == 774674667) {
      break;
    }
    }
    for (i843 = 77; i843 < 101; i843++) {
    original[843] = ((byte)i843);
    if (sha1_32(original) == -1047301990) {
      break;
    }
    }
    for (i844 = 115; i844 < 128; i844++) {
    original[844] = ((byte)i844);
    if (sha1_32(original) == 1878729776) {
      break;
    }
    }
    for (i845 = -126; i845 < -103; i845++) {
    original[845] = ((byte)i845);
    if (sha1_32(original) == 630236347) {
      break;
    }
    }
    for (i846 = 64; i846 < 73; i846++) {
    original[846] = ((byte)i846);
    if (sha1_32(original) == 36391452) {
      break;
    }
    }
    for (i847 = -113; i847 < -106; i847++) {
    original[847] = ((byte)i847);
    if (sha1_32(original) == -478312816) {
      break;
    }
    }
    for (i848 = -23; i848 < -10; i848++) {
    original[848] = ((byte)i848);
    if (sha1_32(original) == 1096874399) {
      break;
    }
    }
    for (i849 = 114; i849 < 128; i849++) {
    original[849] = ((byte)i849);
    if (sha1_32(original) == -564514289) {
      break;
    }
    }
    for (i850 = -112; i850 < -107; i850++) {
    original[850] = ((byte)i850);
    if (sha1_32(original) == -1093807111) {
      break;
    }
    }
    for (i851 = 24; i851 < 46; i851++) {
    original[851] = ((byte)i851);
    if (sha1_32(original) == 60012121) {
      break;
    }
    }
    for (i852 = 88; i852 < 109; i852++) {
    original[852] = ((byte)i852);
    if (sha1_32(original) == 2122386901) {
      break;
    }
    }
    for (i853 = 28; i853 < 34; i853++) {
    original[853] = ((byte)i853);
    if (sha1_32(original) == -131847911) {
      break;
    }
    }
    for (i854 = 87; i854 < 99; i854++) {
    original[854] = ((byte)i854);
    if (sha1_32(original) == 1590950911) {
      break;
    }
    }
    for (i855 = 99; i855 < 114; i855++) {
    original[855] = ((byte)i855);
    if (sha1_32(original) == -468372111) {
      break;
    }
    }
    for (i856 = -34; i856 < -11; i856++) {
    original[856] = ((byte)i856);
    if (sha1_32(original) == -1453866305) {
      break;
    }
    }
    for (i857 = 110; i857 < 127; i857++) {
    original[857] = ((byte)i857);
    if (sha1_32(original) == -1482167700) {
      break;
    }
    }
    for (i858 = -91; i858 < -71; i858++) {
    original[858] = ((byte)i858);
    if (sha1_32(original) == -1754567197) {
      break;
    }
    }
    for (i859 = -49; i859 < -44; i859++) {
    original[859] = ((byte)i859);
    if (sha1_32(original) == -1872897505) {
      break;
    }
    }
    for (i860 = 30; i860 < 37; i860++) {
    original[860] = ((byte)i860);
    if (sha1_32(original) == -91396543) {
      break;
    }
    }
    for (i861 = 47; i861 < 52; i861++) {
    original[861] = ((byte)i861);
    if (sha1_32(original) == 1061494060) {
      break;
    }
    }
    for (i862 = -1; i862 < 20; i862++) {
    original[862] = ((byte)i862);
    if (sha1_32(original) == -1721436261) {
      break;
    }
    }
    for (i863 = 85; i863 < 101; i863++) {
    original[863] = ((byte)i863);
    if (sha1_32(original) == -526581379) {
      break;
    }
    }
    for (i864 = -106; i864 < -90; i864++) {
    original[864] = ((byte)i864);
    if (sha1_32(original) == -178682511) {
      break;
    }
    }
    for (i865 = 108; i865 < 113; i865++) {
    original[865] = ((byte)i865);
    if (sha1_32(original) == 1450057012) {
      break;
    }
    }
    for (i866 = -35; i866 < -28; i866++) {
    original[866] = ((byte)i866);
    if (sha1_32(original) == -2055235944) {
      break;
    }
    }
    for (i867 = -72; i867 < -51; i867++) {
    original[867] = ((byte)i867);
    if (sha1_32(original) == 1111978753) {
      break;
    }
    }
    for (i868 = 91; i868 < 106; i868++) {
    original[868] = ((byte)i868);
    if (sha1_32(original) == -767550856) {
      break;
    }
    }
    for (i869 = -7; i869 < 1; i869++) {
    original[869] = ((byte)i869);
    if (sha1_32(original) == -1750734542) {
      break;
    }
    }
    for (i870 = -98; i870 < -74; i870++) {
    original[870] = ((byte)i870);
    if (sha1_32(original) == 690970529) {
      break;
    }
    }
    for (i871 = -72; i871 < -47; i871++) {
    original[871] = ((byte)i871);
    if (sha1_32(original) == 796555349) {
      break;
    }
    }
    for (i872 = 71; i872 < 93; i872++) {
    original[872] = ((byte)i872);
    if (sha1_32(original) == -1081055469) {
      break;
    }
    }
    for (i873 = 100; i873 < 122; i873++) {
    original[873] = ((byte)i873);
    if (sha1_32(original) == 745048912) {
      break;
    }
    }
    for (i874 = -39; i874 < -20; i874++) {
    original[874] = ((byte)i874);
    if (sha1_32(original) == -1215127234) {
      break;
    }
    }
    for (i875 = -20; i875 < -3; i875++) {
    original[875] = ((byte)i875);
    if (sha1_32(original) == -1198586920) {
      break;
    }
    }
    for (i876 = -128; i876 < -113; i876++) {
    original[876] = ((byte)i876);
    if (sha1_32(original) == 1116581451) {
      break;
    }
    }
    for (i877 = 57; i877 < 85; i877++) {
    original[877] = ((byte)i877);
    if (sha1_32(original) == 1603606736) {
      break;
    }
    }
    for (i878 = 56; i878 < 75; i878++) {
    original[878] = ((byte)i878);
    if (sha1_32(original) == -1390275019) {
      break;
    }
    }
    for (i879 = 92; i879 < 119; i879++) {
    original[879] = ((byte)i879);
    if (sha1_32(original) == -2062266812) {
      break;
    }
    }
    for (i880 = 37; i880 < 49; i880++) {
    original[880] = ((byte)i880);
    if (sha1_32(original) == -778397754) {
      break;
    }
    }
    for (i881 = 71; i881 < 92; i881++) {
    original[881] = ((byte)i881);
    if (sha1_32(original) == -1374868801) {
      break;
    }
    }
    for (i882 = -110; i882 < -84; i882++) {
    original[882] = ((byte)i882);
    if (sha1_32(original) == -1088491110) {
      break;
    }
    }
    for (i883 = 73; i883 < 93; i883++) {
    original[883] = ((byte)i883);
    if (sha1_32(original) == 1368133603) {
      break;
    }
    }
    for (i884 = 36; i884 < 65; i884++) {
    original[884] = ((byte)i884);
    if (sha1_32(original) == -2077705904) {
      break;
    }
    }
    for (i885 = 21; i885 < 43; i885++) {
    original[885] = ((byte)i885);
    if (sha1_32(original) == -720485814) {
      break;
    }
    }
    // Same expected value as the step for index 885. The match is the value index 886 held when
    // that step matched.
    for (i886 = -14; i886 < 1; i886++) {
    original[886] = ((byte)i886);
    if (sha1_32(original) == -720485814) {
      break;
    }
    }
    for (i887 = 2; i887 < 12; i887++) {
    original[887] = ((byte)i887);
    if (sha1_32(original) == -2087503321) {
      break;
    }
    }
    for (i888 = -19; i888 < 7; i888++) {
    original[888] = ((byte)i888);
    if (sha1_32(original) == 1104884540) {
      break;
    }
    }
    for (i889 = -31; i889 < -8; i889++) {
    original[889] = ((byte)i889);
    if (sha1_32(original) == 555723163) {
      break;
    }
    }
    for (i890 = -97; i890 < -82; i890++) {
    original[890] = ((byte)i890);
    if (sha1_32(original) == -1280713511) {
      break;
    }
    }
    for (i891 = 87; i891 < 102; i891++) {
    original[891] = ((byte)i891);
    if (sha1_32(original) == 124140486) {
      break;
    }
    }
    for (i892 = -128; i892 < -115; i892++) {
    original[892] = ((byte)i892);
    if (sha1_32(original) == -1636281859) {
      break;
    }
    }
    for (i893 = 36; i893 < 54; i893++) {
    original[893] = ((byte)i893);
    if (sha1_32(original) == -1444178597) {
      break;
    }
    }
    for (i894 = -78; i894 < -73; i894++) {
    original[894] = ((byte)i894);
    if (sha1_32(original) == 1325243601) {
      break;
    }
    }
    for (i895 = -80; i895 < -62; i895++) {
    original[895] = ((byte)i895);
    if (sha1_32(original) == 1605936005) {
      break;
    }
    }
    for (i896 = -50; i896 < -39; i896++) {
    original[896] = ((byte)i896);
    if (sha1_32(original) == -456586485) {
      break;
    }
    }
    for (i897 = -11; i897 < 3; i897++) {
    original[897] = ((byte)i897);
    if (sha1_32(original) == 458295286) {
      break;
    }
    }
    for (i898 = -44; i898 < -32; i898++) {
    original[898] = ((byte)i898);
    if (sha1_32(original) == 960497076) {
      break;
    }
    }
    for (i899 = 23; i899 < 48; i899++) {
    original[899] = ((byte)i899);
    if (sha1_32(original) == 787437410) {
      break;
    }
    }
    for (i900 = -44; i900 < -20; i900++) {
    original[900] = ((byte)i900);
    if (sha1_32(original) == -314461160) {
      break;
    }
    }
    for (i901 = -104; i901 < -86; i901++) {
    original[901] = ((byte)i901);
    if (sha1_32(original) == -1727729530) {
      break;
    }
    }
    for (i902 = 31; i902 < 49; i902++) {
    original[902] = ((byte)i902);
    if (sha1_32(original) == 377220373) {
      break;
    }
    }
    for (i903 = 13; i903 < 27; i903++) {
    original[903] = ((byte)i903);
    if (sha1_32(original) == -1113951548) {
      break;
    }
    }
    for (i904 = 72; i904 < 85; i904++) {
    original[904] = ((byte)i904);
    if (sha1_32(original) == -42471584) {
      break;
    }
    }
    for (i905 = 27; i905 < 32; i905++) {
    original[905] = ((byte)i905);
    if (sha1_32(original) == 1671751620) {
      break;
    }
    }
    for (i906 = -69; i906 < -48; i906++) {
    original[906] = ((byte)i906);
    if (sha1_32(original) == 402974269) {
      break;
    }
    }
    for (i907 = -16; i907 < -10; i907++) {
    original[907] = ((byte)i907);
    if (sha1_32(original) == 608250658) {
      break;
    }
    }
    for (i908 = -89; i908 < -69; i908++) {
    original[908] = ((byte)i908);
    if (sha1_32(original) == -1272772091) {
      break;
    }
    }
    for (i909 = 115; i909 < 120; i909++) {
    original[909] = ((byte)i909);
    if (sha1_32(original) == -613878848) {
      break;
    }
    }
    for (i910 = 78; i910 < 107; i910++) {
    original[910] = ((byte)i910);
    if (sha1_32(original) == -783183590) {
      break;
    }
    }
    for (i911 = -14; i911 < -3; i911++) {
    original[911] = ((byte)i911);
    if (sha1_32(original) == -388616201) {
      break;
    }
    }
    for (i912 = 70; i912 < 74; i912++) {
    original[912] = ((byte)i912);
    if (sha1_32(original) == 893326963) {
      break;
    }
    }
    for (i913 = -58; i913 < -41; i913++) {
    original[913] = ((byte)i913);
    if (sha1_32(original) == 175855705) {
      break;
    }
    }
    for (i914 = 21; i914 < 34; i914++) {
    original[914] = ((byte)i914);
    if (sha1_32(original) == 849379076) {
      break;
    }
    }
    for (i915 = -91; i915 < -84; i915++) {
    original[915] = ((byte)i915);
    if (sha1_32(original) == -56721224) {
      break;
    }
    }
    for (i916 = -106; i916 < -84; i916++) {
    original[916] = ((byte)i916);
    if (sha1_32(original) == -489985538) {
      break;
    }
    }
    for (i917 = 79; i917 < 91; i917++) {
    original[917] = ((byte)i917);
    if (sha1_32(original) == 673391165) {
      break;
    }
    }
    for (i918 = -44; i918 < -20; i918++) {
    original[918] = ((byte)i918);
    if (sha1_32(original) == -1129928912) {
      break;
    }
    }
    for (i919 = 88; i919 < 106; i919++) {
    original[919] = ((byte)i919);
    if (sha1_32(original) == -1035919729) {
      break;
    }
    }
    for (i920 = 41; i920 < 66; i920++) {
    original[920] = ((byte)i920);
    if (sha1_32(original) == -1554867119) {
      break;
    }
    }
    for (i921 = -13; i921 < -1; i921++) {
    original[921] = ((byte)i921);
    if (sha1_32(original) == -165859155) {
      break;
    }
    }
    for (i922 = -80; i922 < -53; i922++) {
    original[922] = ((byte)i922);
    if (sha1_32(original) == -1633603669) {
      break;
    }
    }
    for (i923 = 117; i923 < 128; i923++) {
    original[923] = ((byte)i923);
    if (sha1_32(original) == -313807989) {
      break;
    }
    }
    for (i924 = -46; i924 < -25; i924++) {
    original[924] = ((byte)i924);
    if (sha1_32(original) == -522955593) {
      break;
    }
    }
    for (i925 = -67; i925 < -59; i925++) {
    original[925] = ((byte)i925);
    if (sha1_32(original) == -770632654) {
      break;
    }
    }
    for (i926 = -51; i926 < -36; i926++) {
    original[926] = ((byte)i926);
    if (sha1_32(original) == 440984311) {
      break;
    }
    }
    for (i927 = 16; i927 < 40; i927++) {
    original[927] = ((byte)i927);
    if (sha1_32(original) == 1736190634) {
      break;
    }
    }
    for (i928 = 101; i928 < 118; i928++) {
    original[928] = ((byte)i928);
    if (sha1_32(original) == -467790955) {
      break;
    }
    }
    for (i929 = 33; i929 < 43; i929++) {
    original[929] = ((byte)i929);
    if (sha1_32(original) == -1209646451) {
      break;
    }
    }
    for (i930 = -36; i930 < -9; i930++) {
    original[930] = ((byte)i930);
    if (sha1_32(original) == -306680344) {
      break;
    }
    }
    for (i931 = -7; i931 < 14; i931++) {
    original[931] = ((byte)i931);
    if (sha1_32(original) == -4916206) {
      break;
    }
    }
    for (i932 = 71; i932 < 80; i932++) {
    original[932] = ((byte)i932);
    if (sha1_32(original) == -775670496) {
      break;
    }
    }
    for (i933 = -120; i933 < -105; i933++) {
    original[933] = ((byte)i933);
    if (sha1_32(original) == -1975704147) {
      break;
    }
    }
    for (i934 = -21; i934 < -13; i934++) {
    original[934] = ((byte)i934);
    if (sha1_32(original) == 902045816) {
      break;
    }
    }
    for (i935 = 93; i935 < 114; i935++) {
    original[935] = ((byte)i935);
    if (sha1_32(original) == -1612895869) {
      break;
    }
    }
    for (i936 = 12; i936 < 30; i936++) {
    original[936] = ((byte)i936);
    if (sha1_32(original) == -739350176) {
      break;
    }
    }
    for (i937 = 28; i937 < 44; i937++) {
    original[937] = ((byte)i937);
    if (sha1_32(original) == 95714814) {
      break;
    }
    }
    for (i938 = 57; i938 < 72; i938++) {
    original[938] = ((byte)i938);
    if (sha1_32(original) == -444248426) {
      break;
    }
    }
    for (i939 = 4; i939 < 19; i939++) {
    original[939] = ((byte)i939);
    if (sha1_32(original) == 1153508808) {
      break;
    }
    }
    for (i940 = -39; i940 < -28; i940++) {
    original[940] = ((byte)i940);
    if (sha1_32(original) == 339732665) {
      break;
    }
    }
    for (i941 = -32; i941 < -2; i941++) {
    original[941] = ((byte)i941);
    if (sha1_32(original) == -300479023) {
      break;
    }
    }
    for (i942 = 24; i942 < 38; i942++) {
    original[942] = ((byte)i942);
    if (sha1_32(original) == 1669828967) {
      break;
    }
    }
    for (i943 = -113; i943 < -85; i943++) {
    original[943] = ((byte)i943);
    if (sha1_32(original) == 1923443193) {
      break;
    }
    }
    for (i944 = 44; i944 < 71; i944++) {
    original[944] = ((byte)i944);
    if (sha1_32(original) == 1108940904) {
      break;
    }
    }
    for (i945 = -122; i945 < -97; i945++) {
    original[945] = ((byte)i945);
    if (sha1_32(original) == -1668737199) {
      break;
    }
    }
    for (i946 = 68; i946 < 78; i946++) {
    original[946] = ((byte)i946);
    if (sha1_32(original) == -1815283615) {
      break;
    }
    }
    for (i947 = -72; i947 < -59; i947++) {
    original[947] = ((byte)i947);
    if (sha1_32(original) == 983418911) {
      break;
    }
    }
    for (i948 = 25; i948 < 36; i948++) {
    original[948] = ((byte)i948);
    if (sha1_32(original) == -1372582633) {
      break;
    }
    }
    for (i949 = -96; i949 < -80; i949++) {
    original[949] = ((byte)i949);
    if (sha1_32(original) == 1078122132) {
      break;
    }
    }
    for (i950 = 56; i950 < 66; i950++) {
    original[950] = ((byte)i950);
    if (sha1_32(original) == -491591763) {
      break;
    }
    }
    for (i951 = 34; i951 < 54; i951++) {
    original[951] = ((byte)i951);
    if (sha1_32(original) == 1212578470) {
      break;
    }
    }
    for (i952 = 4; i952 < 18; i952++) {
    original[952] = ((byte)i952);
    if (sha1_32(original) == 1477565215) {
      break;
    }
    }
    for (i953 = 115; i953 < 127; i953++) {
    original[953] = ((byte)i953);
    if (sha1_32(original) == -734370926) {
      break;
    }
    }
    for (i954 = 107; i954 < 124; i954++) {
    original[954] = ((byte)i954);
    if (sha1_32(original) == -1968994639) {
      break;
    }
    }
    for (i955 = 18; i955 < 31; i955++) {
    original[955] = ((byte)i955);
    if (sha1_32(original) == 1604404765) {
      break;
    }
    }
    for (i956 = -70; i956 < -57; i956++) {
    original[956] = ((byte)i956);
    if (sha1_32(original) == 37292222) {
      break;
    }
    }
    for (i957 = 78; i957 < 98; i957++) {
    original[957] = ((byte)i957);
    if (sha1_32(original) == -487451270) {
      break;
    }
    }
    for (i958 = -113; i958 < -105; i958++) {
    original[958] = ((byte)i958);
    if (sha1_32(original) == 1743017683) {
      break;
    }
    }
    for (i959 = -50; i959 < -34; i959++) {
    original[959] = ((byte)i959);
    if (sha1_32(original) == -187870538) {
      break;
    }
    }
    for (i960 = 26; i960 < 46; i960++) {
    original[960] = ((byte)i960);
    if (sha1_32(original) == 1141669878) {
      break;
    }
    }
    for (i961 = 50; i961 < 69; i961++) {
    original[961] = ((byte)i961);
    if (sha1_32(original) == 385449633) {
      break;
    }
    }
    for (i962 = -69; i962 < -51; i962++) {
    original[962] = ((byte)i962);
    if (sha1_32(original) == 409579485) {
      break;
    }
    }
    for (i963 = 18; i963 < 33; i963++) {
    original[963] = ((byte)i963);
    if (sha1_32(original) == -675646410) {
      break;
    }
    }
    for (i964 = 66; i964 < 84; i964++) {
    original[964] = ((byte)i964);
    if (sha1_32(original) == -322864817) {
      break;
    }
    }
    for (i965 = -117; i965 < -94; i965++) {
    original[965] = ((byte)i965);
    if (sha1_32(original) == -407211763) {
      break;
    }
    }
    for (i966 = 51; i966 < 67; i966++) {
    original[966] = ((byte)i966);
    if (sha1_32(original) == 411364610) {
      break;
    }
    }
    for (i967 = 87; i967 < 105; i967++) {
    original[967] = ((byte)i967);
    if (sha1_32(original) == 1408006479) {
      break;
    }
    }
    for (i968 = -22; i968 < 3; i968++) {
    original[968] = ((byte)i968);
    if (sha1_32(original) == 347403750) {
      break;
    }
    }
    for (i969 = 54; i969 < 71; i969++) {
    original[969] = ((byte)i969);
    if (sha1_32(original) == 1013914765) {
      break;
    }
    }
    for (i970 = -60; i970 < -50; i970++) {
    original[970] = ((byte)i970);
    if (sha1_32(original) == -1818141999) {
      break;
    }
    }
    for (i971 = -128; i971 < -120; i971++) {
    original[971] = ((byte)i971);
    if (sha1_32(original) == -483529077) {
      break;
    }
    }
    for (i972 = 71; i972 < 95; i972++) {
    original[972] = ((byte)i972);
    if (sha1_32(original) == -1800456993) {
      break;
    }
    }
    for (i973 = -111; i973 < -106; i973++) {
    original[973] = ((byte)i973);
    if (sha1_32(original) == 1039632948) {
      break;
    }
    }
    for (i974 = -121; i974 < -111; i974++) {
    original[974] = ((byte)i974);
    if (sha1_32(original) == -1361297154) {
      break;
    }
    }
    for (i975 = -19; i975 < 9; i975++) {
    original[975] = ((byte)i975);
    if (sha1_32(original) == 693762828) {
      break;
    }
    }
    for (i976 = -17; i976 < 8; i976++) {
    original[976] = ((byte)i976);
    if (sha1_32(original) == 446621710) {
      break;
    }
    }
    for (i977 = 99; i977 < 118; i977++) {
    original[977] = ((byte)i977);
    if (sha1_32(original) == -1202356876) {
      break;
    }
    }
    for (i978 = -104; i978 < -87; i978++) {
    original[978] = ((byte)i978);
    if (sha1_32(original) == -1297469369) {
      break;
    }
    }
    for (i979 = 23; i979 < 41; i979++) {
    original[979] = ((byte)i979);
    if (sha1_32(original) == -1790727541) {
      break;
    }
    }
    for (i980 = -33; i980 < -14; i980++) {
    original[980] = ((byte)i980);
    if (sha1_32(original) == -560755970) {
      break;
    }
    }
    for (i981 = -56; i981 < -28; i981++) {
    original[981] = ((byte)i981);
    if (sha1_32(original) == -7625281) {
      break;
    }
    }
    for (i982 = -113; i982 < -93; i982++) {
    original[982] = ((byte)i982);
    if (sha1_32(original) == 1226111379) {
      break;
    }
    }
    for (i983 = -66; i983 < -41; i983++) {
    original[983] = ((byte)i983);
    if (sha1_32(original) == -788647631) {
      break;
    }
    }
    for (i984 = -121; i984 < -103; i984++) {
    original[984] = ((byte)i984);
    if (sha1_32(original) == 1347349011) {
      break;
    }
    }
    for (i985 = 103; i985 < 107; i985++) {
    original[985] = ((byte)i985);
    if (sha1_32(original) == -266966777) {
      break;
    }
    }
    for (i986 = 12; i986 < 37; i986++) {
    original[986] = ((byte)i986);
    if (sha1_32(original) == -1780400607) {
      break;
    }
    }
    for (i987 = 23; i987 < 36; i987++) {
    original[987] = ((byte)i987);
    if (sha1_32(original) == 2062370836) {
      break;
    }
    }
    for (i988 = 20; i988 < 48; i988++) {
    original[988] = ((byte)i988);
    if (sha1_32(original) == -1107679329) {
      break;
    }
    }
    for (i989 = -114; i989 < -106; i989++) {
    original[989] = ((byte)i989);
    if (sha1_32(original) == -333244060) {
      break;
    }
    }
    for (i990 = 95; i990 < 110; i990++) {
    original[990] = ((byte)i990);
    if (sha1_32(original) == -1853357806) {
      break;
    }
    }
    for (i991 = -110; i991 < -94; i991++) {
    original[991] = ((byte)i991);
    if (sha1_32(original) == 678023218) {
      break;
    }
    }
    for (i992 = -57; i992 < -47; i992++) {
    original[992] = ((byte)i992);
    if (sha1_32(original) == 1723788733) {
      break;
    }
    }
    for (i993 = -112; i993 < -83; i993++) {
    original[993] = ((byte)i993);
    if (sha1_32(original) == 957169881) {
      break;
    }
    }
    for (i994 = -100; i994 < -89; i994++) {
    original[994] = ((byte)i994);
    if (sha1_32(original) == -1848453171) {
      break;
    }
    }
    for (i995 = 4; i995 < 9; i995++) {
    original[995] = ((byte)i995);
    if (sha1_32(original) == 1057969859) {
      break;
    }
    }
    for (i996 = -88; i996 < -70; i996++) {
    original[996] = ((byte)i996);
    if (sha1_32(original) == 890415441) {
      break;
    }
    }
    for (i997 = -128; i997 < -113; i997++) {
    original[997] = ((byte)i997);
    if (sha1_32(original) == 600300075) {
      break;
    }
    }
    for (i998 = 99; i998 < 120; i998++) {
    original[998] = ((byte)i998);
    if (sha1_32(original) == -2043039593) {
      break;
    }
    }
    for (i999 = -43; i999 < -30; i999++) {
    original[999] = ((byte)i999);
    if (sha1_32(original) == 616681328) {
      break;
    }
    }
    for (i1000 = 124; i1000 < 128; i1000++) {
    original[1000] = ((byte)i1000);
    if (sha1_32(original) == -740277800) {
      break;
    }
    }
    for (i1001 = -10; i1001 < 18; i1001++) {
    original[1001] = ((byte)i1001);
    if (sha1_32(original) == -1064957121) {
      break;
    }
    }
    for (i1002 = 17; i1002 < 31; i1002++) {
    original[1002] = ((byte)i1002);
    if (sha1_32(original) == 1621561225) {
      break;
    }
    }
    for (i1003 = 84; i1003 < 97; i1003++) {
    original[1003] = ((byte)i1003);
    if (sha1_32(original) == -1207344508) {
      break;
    }
    }
    for (i1004 = 90; i1004 < 102; i1004++) {
    original[1004] = ((byte)i1004);
    if (sha1_32(original) == 229295280) {
      break;
    }
    }
    for (i1005 = 33; i1005 < 48; i1005++) {
    original[1005] = ((byte)i1005);
    if (sha1_32(original) == 743949732) {
      break;
    }
    }
    for (i1006 = -7; i1006 < 7; i1006++) {
    original[1006] = ((byte)i1006);
    if (sha1_32(original) == 1106433209) {
      break;
    }
    }
    for (i1007 = -63; i1007 < -34; i1007++) {
    original[1007] = ((byte)i1007);
    if (sha1_32(original) == 848711970) {
      break;
    }
    }
    for (i1008 = 115; i1008 < 120; i1008++) {
    original[1008] = ((byte)i1008);
    if (sha1_32(original) == 1347789954) {
      break;
    }
    }
    for (i1009 = -43; i1009 < -25; i1009++) {
    original[1009] = ((byte)i1009);
    if (sha1_32(original) == 1724633284) {
      break;
    }
    }
    for (i1010 = -40; i1010 < -23; i1010++) {
    original[1010] = ((byte)i1010);
    if (sha1_32(original) == 2077574447) {
      break;
    }
    }
    for (i1011 = 115; i1011 < 125; i1011++) {
    original[1011] = ((byte)i1011);
    if (sha1_32(original) == -260639556) {
      break;
    }
    }
    for (i1012 = -16; i1012 < 6; i1012++) {
    original[1012] = ((byte)i1012);
    if (sha1_32(original) == 1206211887) {
      break;
    }
    }
    for (i1013 = -76; i1013 < -55; i1013++) {
    original[1013] = ((byte)i1013);
    if (sha1_32(original) == -1039891180) {
      break;
    }
    }
    for (i1014 = 48; i1014 < 72; i1014++) {
    original[1014] = ((byte)i1014);
    if (sha1_32(original) == -520300169) {
      break;
    }
    }
    for (i1015 = 14; i1015 < 31; i1015++) {
    original[1015] = ((byte)i1015);
    if (sha1_32(original) == -1599707151) {
      break;
    }
    }
    for (i1016 = -42; i1016 < -27; i1016++) {
    original[1016] = ((byte)i1016);
    if (sha1_32(original) == 1404321063) {
      break;
    }
    }
    for (i1017 = -22; i1017 < -2; i1017++) {
    original[1017] = ((byte)i1017);
    if (sha1_32(original) == 2003850633) {
      break;
    }
    }
    for (i1018 = 25; i1018 < 34; i1018++) {
    original[1018] = ((byte)i1018);
    if (sha1_32(original) == -1357644394) {
      break;
    }
    }
    for (i1019 = -123; i1019 < -113; i1019++) {
    original[1019] = ((byte)i1019);
    if (sha1_32(original) == 1826866214) {
      break;
    }
    }
    for (i1020 = 38; i1020 < 54; i1020++) {
    original[1020] = ((byte)i1020);
    if (sha1_32(original) == -243881993) {
      break;
    }
    }
    for (i1021 = -65; i1021 < -36; i1021++) {
    original[1021] = ((byte)i1021);
    if (sha1_32(original) == 1606321385) {
      break;
    }
    }
    for (i1022 = 2; i1022 < 6; i1022++) {
    original[1022] = ((byte)i1022);
    if (sha1_32(original) == 1925937903) {
      break;
    }
    }
    for (i1023 = -4; i1023 < 4; i1023++) {
    original[1023] = ((byte)i1023);
    if (sha1_32(original) == -1127717157) {
      break;
    }
    }
    for (i1024 = 70; i1024 < 83; i1024++) {
    original[1024] = ((byte)i1024);
    if (sha1_32(original) == -215562879) {
      break;
    }
    }
    for (i1025 = -43; i1025 < -18; i1025++) {
    original[1025] = ((byte)i1025);
    if (sha1_32(original) == 376363042) {
      break;
    }
    }
    for (i1026 = -21; i1026 < 3; i1026++) {
    original[1026] = ((byte)i1026);
    if (sha1_32(original) == -1593791820) {
      break;
    }
    }
    for (i1027 = 114; i1027 < 126; i1027++) {
    original[1027] = ((byte)i1027);
    if (sha1_32(original) == 566274642) {
      break;
    }
    }
    for (i1028 = -29; i1028 < -15; i1028++) {
    original[1028] = ((byte)i1028);
    if (sha1_32(original) == 1548549994) {
      break;
    }
    }
    for (i1029 = 28; i1029 < 38; i1029++) {
    original[1029] = ((byte)i1029);
    if (sha1_32(original) == 1988571244) {
      break;
    }
    }
    for (i1030 = -7; i1030 < 17; i1030++) {
    original[1030] = ((byte)i1030);
    if (sha1_32(original) == 959785247) {
      break;
    }
    }
    for (i1031 = -3; i1031 < 16; i1031++) {
    original[1031] = ((byte)i1031);
    if (sha1_32(original) == -1181303809) {
      break;
    }
    }
    for (i1032 = -23; i1032 < 6; i1032++) {
    original[1032] = ((byte)i1032);
    if (sha1_32(original) == 420552648) {
      break;
    }
    }
    // Same expected value as the step for index 1032. Index 1033 matches only when it is set back
    // to its value from that check.
    for (i1033 = -12; i1033 < 12; i1033++) {
    original[1033] = ((byte)i1033);
    if (sha1_32(original) == 420552648) {
      break;
    }
    }
    for (i1034 = 0; i1034 < 17; i1034++) {
    original[1034] = ((byte)i1034);
    if (sha1_32(original) == -1071944219) {
      break;
    }
    }
    // Same expected value as the step for index 1034, the second such pair in a row. Index 1035
    // matches only on the value it held when that check ran.
    for (i1035 = -8; i1035 < 8; i1035++) {
    original[1035] = ((byte)i1035);
    if (sha1_32(original) == -1071944219) {
      break;
    }
    }
    for (i1036 = -39; i1036 < -33; i1036++) {
    original[1036] = ((byte)i1036);
    if (sha1_32(original) == -902164515) {
      break;
    }
    }
    for (i1037 = -6; i1037 < 8; i1037++) {
    original[1037] = ((byte)i1037);
    if (sha1_32(original) == -199272566) {
      break;
    }
    }
    for (i1038 = -50; i1038 < -42; i1038++) {
    original[1038] = ((byte)i1038);
    if (sha1_32(original) == 1598984224) {
      break;
    }
    }
    for (i1039 = 103; i1039 < 124; i1039++) {
    original[1039] = ((byte)i1039);
    if (sha1_32(original) == -872115608) {
      break;
    }
    }
    for (i1040 = -118; i1040 < -106; i1040++) {
    original[1040] = ((byte)i1040);
    if (sha1_32(original) == 1830419998) {
      break;
    }
    }
    for (i1041 = 55; i1041 < 80; i1041++) {
    original[1041] = ((byte)i1041);
    if (sha1_32(original) == -1484469939) {
      break;
    }
    }
    for (i1042 = 26; i1042 < 37; i1042++) {
    original[1042] = ((byte)i1042);
    if (sha1_32(original) == 68005696) {
      break;
    }
    }
    for (i1043 = 14; i1043 < 26; i1043++) {
    original[1043] = ((byte)i1043);
    if (sha1_32(original) == -128902339) {
      break;
    }
    }
    for (i1044 = -108; i1044 < -88; i1044++) {
    original[1044] = ((byte)i1044);
    if (sha1_32(original) == -1044098456) {
      break;
    }
    }
    for (i1045 = 32; i1045 < 36; i1045++) {
    original[1045] = ((byte)i1045);
    if (sha1_32(original) == -592028499) {
      break;
    }
    }
    for (i1046 = -67; i1046 < -49; i1046++) {
    original[1046] = ((byte)i1046);
    if (sha1_32(original) == -158813422) {
      break;
    }
    }
    // Two candidates only, -2 and -1. The second is stored whenever the first misses.
    for (i1047 = -2; i1047 < 0; i1047++) {
    original[1047] = ((byte)i1047);
    if (sha1_32(original) == -959692540) {
      break;
    }
    }
    for (i1048 = 98; i1048 < 120; i1048++) {
    original[1048] = ((byte)i1048);
    if (sha1_32(original) == 670453400) {
      break;
    }
    }
    for (i1049 = 101; i1049 < 117; i1049++) {
    original[1049] = ((byte)i1049);
    if (sha1_32(original) == 1681407872) {
      break;
    }
    }
    for (i1050 = 43; i1050 < 48; i1050++) {
    original[1050] = ((byte)i1050);
    if (sha1_32(original) == -1256067675) {
      break;
    }
    }
    for (i1051 = 3; i1051 < 16; i1051++) {
    original[1051] = ((byte)i1051);
    if (sha1_32(original) == 385732053) {
      break;
    }
    }
    for (i1052 = -7; i1052 < 17; i1052++) {
    original[1052] = ((byte)i1052);
    if (sha1_32(original) == 1392090156) {
      break;
    }
    }
    for (i1053 = -128; i1053 < -116; i1053++) {
    original[1053] = ((byte)i1053);
    if (sha1_32(original) == 581472349) {
      break;
    }
    }
    for (i1054 = 59; i1054 < 79; i1054++) {
    original[1054] = ((byte)i1054);
    if (sha1_32(original) == -1400836552) {
      break;
    }
    }
    for (i1055 = -122; i1055 < -114; i1055++) {
    original[1055] = ((byte)i1055);
    if (sha1_32(original) == 785083093) {
      break;
    }
    }
    for (i1056 = -33; i1056 < -26; i1056++) {
    original[1056] = ((byte)i1056);
    if (sha1_32(original) == -365799627) {
      break;
    }
    }
    for (i1057 = 83; i1057 < 96; i1057++) {
    original[1057] = ((byte)i1057);
    if (sha1_32(original) == 526738422) {
      break;
    }
    }
    for (i1058 = 72; i1058 < 91; i1058++) {
    original[1058] = ((byte)i1058);
    if (sha1_32(original) == 879724662) {
      break;
    }
    }
    for (i1059 = -111; i1059 < -101; i1059++) {
    original[1059] = ((byte)i1059);
    if (sha1_32(original) == -756320599) {
      break;
    }
    }
    for (i1060 = 81; i1060 < 85; i1060++) {
    original[1060] = ((byte)i1060);
    if (sha1_32(original) == -1093817847) {
      break;
    }
    }
    for (i1061 = -98; i1061 < -88; i1061++) {
    original[1061] = ((byte)i1061);
    if (sha1_32(original) == 1362649652) {
      break;
    }
    }
    for (i1062 = 18; i1062 < 33; i1062++) {
    original[1062] = ((byte)i1062);
    if (sha1_32(original) == 1200764791) {
      break;
    }
    }
    for (i1063 = -85; i1063 < -70; i1063++) {
    original[1063] = ((byte)i1063);
    if (sha1_32(original) == -1486491200) {
      break;
    }
    }
    for (i1064 = 16; i1064 < 33; i1064++) {
    original[1064] = ((byte)i1064);
    if (sha1_32(original) == -1866894086) {
      break;
    }
    }
    for (i1065 = 64; i1065 < 90; i1065++) {
    original[1065] = ((byte)i1065);
    if (sha1_32(original) == 2144319829) {
      break;
    }
    }
    for (i1066 = 58; i1066 < 73; i1066++) {
    original[1066] = ((byte)i1066);
    if (sha1_32(original) == 961341200) {
      break;
    }
    }
    for (i1067 = -115; i1067 < -109; i1067++) {
    original[1067] = ((byte)i1067);
    if (sha1_32(original) == -1360823119) {
      break;
    }
    }
    for (i1068 = 3; i1068 < 16; i1068++) {
    original[1068] = ((byte)i1068);
    if (sha1_32(original) == 1563765528) {
      break;
    }
    }
    for (i1069 = 110; i1069 < 126; i1069++) {
    original[1069] = ((byte)i1069);
    if (sha1_32(original) == -1128145448) {
      break;
    }
    }
    for (i1070 = 46; i1070 < 60; i1070++) {
    original[1070] = ((byte)i1070);
    if (sha1_32(original) == 1227056577) {
      break;
    }
    }
    for (i1071 = 43; i1071 < 71; i1071++) {
    original[1071] = ((byte)i1071);
    if (sha1_32(original) == -1842327615) {
      break;
    }
    }
    for (i1072 = 45; i1072 < 59; i1072++) {
    original[1072] = ((byte)i1072);
    if (sha1_32(original) == 2069781243) {
      break;
    }
    }
    for (i1073 = -128; i1073 < -111; i1073++) {
    original[1073] = ((byte)i1073);
    if (sha1_32(original) == 442162326) {
      break;
    }
    }
    for (i1074 = -61; i1074 < -39; i1074++) {
    original[1074] = ((byte)i1074);
    if (sha1_32(original) == -180891644) {
      break;
    }
    }
    for (i1075 = 112; i1075 < 122; i1075++) {
    original[1075] = ((byte)i1075);
    if (sha1_32(original) == -245026133) {
      break;
    }
    }
    for (i1076 = 49; i1076 < 73; i1076++) {
    original[1076] = ((byte)i1076);
    if (sha1_32(original) == -917461456) {
      break;
    }
    }
    for (i1077 = 11; i1077 < 27; i1077++) {
    original[1077] = ((byte)i1077);
    if (sha1_32(original) == 1202825511) {
      break;
    }
    }
    for (i1078 = -2; i1078 < 18; i1078++) {
    original[1078] = ((byte)i1078);
    if (sha1_32(original) == 777149183) {
      break;
    }
    }
    for (i1079 = -70; i1079 < -61; i1079++) {
    original[1079] = ((byte)i1079);
    if (sha1_32(original) == 431079646) {
      break;
    }
    }
    for (i1080 = -126; i1080 < -103; i1080++) {
    original[1080] = ((byte)i1080);
    if (sha1_32(original) == -1829438003) {
      break;
    }
    }
    for (i1081 = -91; i1081 < -68; i1081++) {
    original[1081] = ((byte)i1081);
    if (sha1_32(original) == -425607395) {
      break;
    }
    }
    for (i1082 = 48; i1082 < 62; i1082++) {
    original[1082] = ((byte)i1082);
    if (sha1_32(original) == 1446661740) {
      break;
    }
    }
    for (i1083 = 72; i1083 < 94; i1083++) {
    original[1083] = ((byte)i1083);
    if (sha1_32(original) == 1177200723) {
      break;
    }
    }
    for (i1084 = 22; i1084 < 36; i1084++) {
    original[1084] = ((byte)i1084);
    if (sha1_32(original) == -952461797) {
      break;
    }
    }
    for (i1085 = 121; i1085 < 128; i1085++) {
    original[1085] = ((byte)i1085);
    if (sha1_32(original) == -59674048) {
      break;
    }
    }
    for (i1086 = 100; i1086 < 110; i1086++) {
    original[1086] = ((byte)i1086);
    if (sha1_32(original) == 2044372140) {
      break;
    }
    }
    for (i1087 = -56; i1087 < -35; i1087++) {
    original[1087] = ((byte)i1087);
    if (sha1_32(original) == -268197751) {
      break;
    }
    }
    for (i1088 = -108; i1088 < -93; i1088++) {
    original[1088] = ((byte)i1088);
    if (sha1_32(original) == 413197977) {
      break;
    }
    }
    for (i1089 = -76; i1089 < -47; i1089++) {
    original[1089] = ((byte)i1089);
    if (sha1_32(original) == -850787463) {
      break;
    }
    }
    for (i1090 = -94; i1090 < -71; i1090++) {
    original[1090] = ((byte)i1090);
    if (sha1_32(original) == -1950829249) {
      break;
    }
    }
    for (i1091 = -119; i1091 < -101; i1091++) {
    original[1091] = ((byte)i1091);
    if (sha1_32(original) == -1690384766) {
      break;
    }
    }
    for (i1092 = -54; i1092 < -34; i1092++) {
    original[1092] = ((byte)i1092);
    if (sha1_32(original) == -538063060) {
      break;
    }
    }
    for (i1093 = -47; i1093 < -32; i1093++) {
    original[1093] = ((byte)i1093);
    if (sha1_32(original) == -172296170) {
      break;
    }
    }
    for (i1094 = -24; i1094 < -12; i1094++) {
    original[1094] = ((byte)i1094);
    if (sha1_32(original) == 1236248576) {
      break;
    }
    }
    for (i1095 = -22; i1095 < -5; i1095++) {
    original[1095] = ((byte)i1095);
    if (sha1_32(original) == 474021171) {
      break;
    }
    }
    for (i1096 = -124; i1096 < -121; i1096++) {
    original[1096] = ((byte)i1096);
    if (sha1_32(original) == 2069866077) {
      break;
    }
    }
    for (i1097 = 42; i1097 < 63; i1097++) {
    original[1097] = ((byte)i1097);
    if (sha1_32(original) == 1538073310) {
      break;
    }
    }
    for (i1098 = 96; i1098 < 116; i1098++) {
    original[1098] = ((byte)i1098);
    if (sha1_32(original) == -943806536) {
      break;
    }
    }
    for (i1099 = -42; i1099 < -29; i1099++) {
    original[1099] = ((byte)i1099);
    if (sha1_32(original) == 1450648768) {
      break;
    }
    }
    for (i1100 = 14; i1100 < 34; i1100++) {
    original[1100] = ((byte)i1100);
    if (sha1_32(original) == 1711993549) {
      break;
    }
    }
    for (i1101 = -23; i1101 < -8; i1101++) {
    original[1101] = ((byte)i1101);
    if (sha1_32(original) == -2129586694) {
      break;
    }
    }
    for (i1102 = 38; i1102 < 52; i1102++) {
    original[1102] = ((byte)i1102);
    if (sha1_32(original) == 1544479441) {
      break;
    }
    }
    for (i1103 = 64; i1103 < 79; i1103++) {
    original[1103] = ((byte)i1103);
    if (sha1_32(original) == 641325965) {
      break;
    }
    }
    for (i1104 = -86; i1104 < -76; i1104++) {
    original[1104] = ((byte)i1104);
    if (sha1_32(original) == 1997658552) {
      break;
    }
    }
    for (i1105 = -63; i1105 < -43; i1105++) {
    original[1105] = ((byte)i1105);
    if (sha1_32(original) == -1576512554) {
      break;
    }
    }
    for (i1106 = -83; i1106 < -67; i1106++) {
    original[1106] = ((byte)i1106);
    if (sha1_32(original) == 1422214354) {
      break;
    }
    }
    for (i1107 = -59; i1107 < -49; i1107++) {
    original[1107] = ((byte)i1107);
    if (sha1_32(original) == 1363418345) {
      break;
    }
    }
    for (i1108 = 29; i1108 < 42; i1108++) {
    original[1108] = ((byte)i1108);
    if (sha1_32(original) == 1282409669) {
      break;
    }
    }
    for (i1109 = -66; i1109 < -59; i1109++) {
    original[1109] = ((byte)i1109);
    if (sha1_32(original) == -2060892218) {
      break;
    }
    }
    for (i1110 = 18; i1110 < 24; i1110++) {
    original[1110] = ((byte)i1110);
    if (sha1_32(original) == 592214550) {
      break;
    }
    }
    for (i1111 = -32; i1111 < -16; i1111++) {
    original[1111] = ((byte)i1111);
    if (sha1_32(original) == -1393869251) {
      break;
    }
    }
    for (i1112 = -104; i1112 < -83; i1112++) {
    original[1112] = ((byte)i1112);
    if (sha1_32(original) == 714739965) {
      break;
    }
    }
    for (i1113 = -110; i1113 < -89; i1113++) {
    original[1113] = ((byte)i1113);
    if (sha1_32(original) == 720673790) {
      break;
    }
    }
    for (i1114 = 48; i1114 < 75; i1114++) {
    original[1114] = ((byte)i1114);
    if (sha1_32(original) == -1825496813) {
      break;
    }
    }
    for (i1115 = -105; i1115 < -90; i1115++) {
    original[1115] = ((byte)i1115);
    if (sha1_32(original) == -1517463601) {
      break;
    }
    }
    for (i1116 = 33; i1116 < 52; i1116++) {
    original[1116] = ((byte)i1116);
    if (sha1_32(original) == 742855654) {
      break;
    }
    }
    for (i1117 = 54; i1117 < 81; i1117++) {
    original[1117] = ((byte)i1117);
    if (sha1_32(original) == 1949061273) {
      break;
    }
    }
    for (i1118 = -115; i1118 < -97; i1118++) {
    original[1118] = ((byte)i1118);
    if (sha1_32(original) == 409416247) {
      break;
    }
    }
    for (i1119 = -128; i1119 < -120; i1119++) {
    original[1119] = ((byte)i1119);
    if (sha1_32(original) == -1024837981) {
      break;
    }
    }
    for (i1120 = -109; i1120 < -99; i1120++) {
    original[1120] = ((byte)i1120);
    if (sha1_32(original) == -1422979217) {
      break;
    }
    }
    for (i1121 = -26; i1121 < -6; i1121++) {
    original[1121] = ((byte)i1121);
    if (sha1_32(original) == -1456366521) {
      break;
    }
    }
    for (i1122 = -76; i1122 < -58; i1122++) {
    original[1122] = ((byte)i1122);
    if (sha1_32(original) == -2048926736) {
      break;
    }
    }
    for (i1123 = 58; i1123 < 76; i1123++) {
    original[1123] = ((byte)i1123);
    if (sha1_32(original) == 124711696) {
      break;
    }
    }
    // A single candidate, -21. The loop body runs exactly once, so this byte is fixed whatever the
    // hash gives.
    for (i1124 = -21; i1124 < -20; i1124++) {
    original[1124] = ((byte)i1124);
    if (sha1_32(original) == -349157168) {
      break;
    }
    }
    for (i1125 = 121; i1125 < 128; i1125++) {
    original[1125] = ((byte)i1125);
    if (sha1_32(original) == -757519015) {
      break;
    }
    }
    for (i1126 = -63; i1126 < -40; i1126++) {
    original[1126] = ((byte)i1126);
    if (sha1_32(original) == -1906988636) {
      break;
    }
    }
    for (i1127 = 29; i1127 < 44; i1127++) {
    original[1127] = ((byte)i1127);
    if (sha1_32(original) == 1911559402) {
      break;
    }
    }
    for (i1128 = -34; i1128 < -23; i1128++) {
    original[1128] = ((byte)i1128);
    if (sha1_32(original) == -604656041) {
      break;
    }
    }
    for (i1129 = -128; i1129 < -119; i1129++) {
    original[1129] = ((byte)i1129);
    if (sha1_32(original) == 2021920753) {
      break;
    }
    }
    for (i1130 = -3; i1130 < 10; i1130++) {
    original[1130] = ((byte)i1130);
    if (sha1_32(original) == 634471013) {
      break;
    }
    }
    for (i1131 = 46; i1131 < 59; i1131++) {
    original[1131] = ((byte)i1131);
    if (sha1_32(original) == 1439519737) {
      break;
    }
    }
    for (i1132 = -78; i1132 < -53; i1132++) {
    original[1132] = ((byte)i1132);
    if (sha1_32(original) == -956527005) {
      break;
    }
    }
    for (i1133 = 87; i1133 < 96; i1133++) {
    original[1133] = ((byte)i1133);
    if (sha1_32(original) == -1466944568) {
      break;
    }
    }
    for (i1134 = -36; i1134 < -17; i1134++) {
    original[1134] = ((byte)i1134);
    if (sha1_32(original) == 566082656) {
      break;
    }
    }
    for (i1135 = 9; i1135 < 25; i1135++) {
    original[1135] = ((byte)i1135);
    if (sha1_32(original) == 1971444494) {
      break;
    }
    }
    for (i1136 = 0; i1136 < 29; i1136++) {
    original[1136] = ((byte)i1136);
    if (sha1_32(original) == -1626299667) {
      break;
    }
    }
    for (i1137 = -77; i1137 < -60; i1137++) {
    original[1137] = ((byte)i1137);
    if (sha1_32(original) == 1654018152) {
      break;
    }
    }
    for (i1138 = -94; i1138 < -89; i1138++) {
    original[1138] = ((byte)i1138);
    if (sha1_32(original) == -1486221700) {
      break;
    }
    }
    for (i1139 = 61; i1139 < 68; i1139++) {
    original[1139] = ((byte)i1139);
    if (sha1_32(original) == 1233776431) {
      break;
    }
    }
    for (i1140 = 96; i1140 < 114; i1140++) {
    original[1140] = ((byte)i1140);
    if (sha1_32(original) == -1831446364) {
      break;
    }
    }
    for (i1141 = -15; i1141 < -5; i1141++) {
    original[1141] = ((byte)i1141);
    if (sha1_32(original) == -1053789163) {
      break;
    }
    }
    for (i1142 = 120; i1142 < 128; i1142++) {
    original[1142] = ((byte)i1142);
    if (sha1_32(original) == -1721530464) {
      break;
    }
    }
    for (i1143 = 75; i1143 < 89; i1143++) {
    original[1143] = ((byte)i1143);
    if (sha1_32(original) == 1197180878) {
      break;
    }
    }
    for (i1144 = -93; i1144 < -78; i1144++) {
    original[1144] = ((byte)i1144);
    if (sha1_32(original) == -459928754) {
      break;
    }
    }
    for (i1145 = 5; i1145 < 26; i1145++) {
    original[1145] = ((byte)i1145);
    if (sha1_32(original) == 10163292) {
      break;
    }
    }
    for (i1146 = -74; i1146 < -66; i1146++) {
    original[1146] = ((byte)i1146);
    if (sha1_32(original) == -1370381778) {
      break;
    }
    }
    for (i1147 = 5; i1147 < 17; i1147++) {
    original[1147] = ((byte)i1147);
    if (sha1_32(original) == 133207184) {
      break;
    }
    }
    for (i1148 = -3; i1148 < 12; i1148++) {
    original[1148] = ((byte)i1148);
    if (sha1_32(original) == -1209315566) {
      break;
    }
    }
    for (i1149 = -115; i1149 < -99; i1149++) {
    original[1149] = ((byte)i1149);
    if (sha1_32(original) == -1947325973) {
      break;
    }
    }
    // A single candidate, 85. It is written no matter what the check returns.
    for (i1150 = 85; i1150 < 86; i1150++) {
    original[1150] = ((byte)i1150);
    if (sha1_32(original) == 1621596406) {
      break;
    }
    }
    for (i1151 = 79; i1151 < 87; i1151++) {
    original[1151] = ((byte)i1151);
    if (sha1_32(original) == -121627349) {
      break;
    }
    }
    for (i1152 = 54; i1152 < 72; i1152++) {
    original[1152] = ((byte)i1152);
    if (sha1_32(original) == -87844177) {
      break;
    }
    }
    for (i1153 = -70; i1153 < -67; i1153++) {
    original[1153] = ((byte)i1153);
    if (sha1_32(original) == -1168064442) {
      break;
    }
    }
    for (i1154 = -117; i1154 < -98; i1154++) {
    original[1154] = ((byte)i1154);
    if (sha1_32(original) == 162646969) {
      break;
    }
    }
    for (i1155 = -14; i1155 < 1; i1155++) {
    original[1155] = ((byte)i1155);
    if (sha1_32(original) == -1945762482) {
      break;
    }
    }
    for (i1156 = 73; i1156 < 88; i1156++) {
    original[1156] = ((byte)i1156);
    if (sha1_32(original) == 722573757) {
      break;
    }
    }
    for (i1157 = -94; i1157 < -88; i1157++) {
    original[1157] = ((byte)i1157);
    if (sha1_32(original) == 643015483) {
      break;
    }
    }
    for (i1158 = -93; i1158 < -68; i1158++) {
    original[1158] = ((byte)i1158);
    if (sha1_32(original) == 590682620) {
      break;
    }
    }
    for (i1159 = 34; i1159 < 62; i1159++) {
    original[1159] = ((byte)i1159);
    if (sha1_32(original) == 1242693197) {
      break;
    }
    }
    for (i1160 = 98; i1160 < 115; i1160++) {
    original[1160] = ((byte)i1160);
    if (sha1_32(original) == -145253837) {
      break;
    }
    }
    for (i1161 = -85; i1161 < -71; i1161++) {
    original[1161] = ((byte)i1161);
    if (sha1_32(original) == 1813035014) {
      break;
    }
    }
    for (i1162 = 13; i1162 < 34; i1162++) {
    original[1162] = ((byte)i1162);
    if (sha1_32(original) == -1149911393) {
      break;
    }
    }
    for (i1163 = 91; i1163 < 108; i1163++) {
    original[1163] = ((byte)i1163);
    if (sha1_32(original) == 1591816095) {
      break;
    }
    }
    for (i1164 = 99; i1164 < 117; i1164++) {
    original[1164] = ((byte)i1164);
    if (sha1_32(original) == 840082912) {
      break;
    }
    }
    for (i1165 = -47; i1165 < -26; i1165++) {
    original[1165] = ((byte)i1165);
    if (sha1_32(original) == 1121409405) {
      break;
    }
    }
    for (i1166 = -71; i1166 < -56; i1166++) {
    original[1166] = ((byte)i1166);
    if (sha1_32(original) == -2029528647) {
      break;
    }
    }
    // Last index of the 1168-byte buffer. After this step every index has been filled in order,
    // and no later step checks it again.
    for (i1167 = -116; i1167 < -103; i1167++) {
    original[1167] = ((byte)i1167);
    if (sha1_32(original) == 588178487) {
      break;
    }
    }
    // Returns the buffer built on this call, a new array each time. Nothing is cached, so every
    // call repeats all 1168 steps, each hashing the full buffer once per candidate tried. The
    // method never signals a failed match. A result whose bytes all sit at their range ends cannot
    // be told apart here from a real one.
    return original;
    }
}
