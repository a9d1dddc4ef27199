/*
 * Computes the modified Bessel function of the first kind, order 0, for any double argument by
 * piecewise polynomial approximation. value drops the sign of x and picks one of three ranges of
 * |x|. Inside that range it picks a block of coefficients from the integer part of a scaled
 * variable, then evaluates that block by Horner's scheme. The three static tables are read only by
 * value.
 */
package com.telmerex.imusic.ksong.vavi.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 *  Modified Bessel function of the first kind, order 0
 */
public class I0Bessel {
    /**
     * Patch hook for the Robust hot-fix library; value checks it first and, when PatchProxy
     * accepts it, hands the whole call to the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns I0(x); since only |x| is used, value(-x) equals value(x). At x = 0 the first branch
     * gives y1 = 0 and k = 0, so the result is that block's last coefficient, 1. NaN fails both
     * range tests and reaches the last branch, where (int) NaN is 0, so j = 0 and the result is
     * NaN.
     */
    public static double value(double x) {
        // When a patch is registered for method id 9473, its result is returned and the built-in
        // approximation below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Double(x)}, null, changeQuickRedirect, true, 9473, new Class[]{Double.TYPE}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Double(x)}, null, changeQuickRedirect, true, 9473, new Class[]{Double.TYPE}, Double.TYPE)).doubleValue();
        }
        double y;
        double absx = Math.abs(x);

        // three subintervals, each split into blocks of polynomial coefficients

        if (absx < 8.5) {
            // Scaled variable (|x|/4)^2, since 0.0625 is 1/16; for |x| < 8.5 it stays below
            // 72.25/16, about 4.52.
            double y1 = absx * absx * 0.0625;
            // The cast binds to y1 before the multiply, so k is floor(y1) * 13, one of 0, 13, 26,
            // 39 or 52, the start of a 13-coefficient block; for x = 6, y1 = 2.25 and k = 26, the
            // third block.
            int k = (int) y1 * 13;
            // Degree-12 polynomial in y1: the first twelve coefficients are nested by Horner's
            // scheme, the sum is multiplied once more by y1, and the thirteenth coefficient is
            // added as the constant term.
            y = y1 * (((((((((((smallArgCoeffs[k] * y1 + smallArgCoeffs[k + 1]) * y1 +
                    smallArgCoeffs[k + 2]) * y1 + smallArgCoeffs[k + 3]) * y1 +
                    smallArgCoeffs[k + 4]) * y1 + smallArgCoeffs[k + 5]) * y1 +
                    smallArgCoeffs[k + 6]) * y1 + smallArgCoeffs[k + 7]) * y1 +
                    smallArgCoeffs[k + 8]) * y1 + smallArgCoeffs[k + 9]) * y1 +
                    smallArgCoeffs[k + 10]) * y1 + smallArgCoeffs[k + 11]) + smallArgCoeffs[k + 12];
        } else if (absx < 12.5) {
            // Integer part of |x|, 8 through 12 in this range; it selects the block and is the
            // point the local offset is measured from.
            int k = (int) absx;
            // Fractional offset in [0, 1) past that integer, so each block is a polynomial in the
            // distance past an integer point.
            double y1 = absx - k;
            // Block start for 14-coefficient blocks: |x| = 10.3 gives k = 10, y1 about 0.3 and j =
            // 28, the third block. Because the range starts at 8.5, the first block is only
            // reached for offsets of 0.5 and up.
            int j = (k - 8) * 14;
            // Degree-13 polynomial in y1 with the last coefficient as the constant term. Unlike
            // the other two branches the result gets no exp or sqrt factor, so these coefficients
            // carry the full size of the function, and at y1 = 0 the result equals the block's
            // last entry.
            y = y1 * ((((((((((((midArgCoeffs[j] * y1 + midArgCoeffs[j + 1]) * y1 +
                    midArgCoeffs[j + 2]) * y1 + midArgCoeffs[j + 3]) * y1 +
                    midArgCoeffs[j + 4]) * y1 + midArgCoeffs[j + 5]) * y1 +
                    midArgCoeffs[j + 6]) * y1 + midArgCoeffs[j + 7]) * y1 +
                    midArgCoeffs[j + 8]) * y1 + midArgCoeffs[j + 9]) * y1 +
                    midArgCoeffs[j + 10]) * y1 + midArgCoeffs[j + 11]) * y1 +
                    midArgCoeffs[j + 12]) + midArgCoeffs[j + 13];
        } else {
            // Reciprocal variable 60/|x|, which lies in (0, 4.8] for |x| >= 12.5 and shrinks
            // toward 0 as |x| grows.
            double y1 = 60 / absx;
            // The cast applies to y1 alone here too: |x| = 20 gives y1 = 3 and j = 27, while |x| =
            // 12.5 gives y1 = 4.8 and j = 36, the last 9-coefficient block.
            int j = (int) y1 * 9;
            // Degree-8 polynomial in y1, scaled by sqrt(y1) and exp(|x|). Math.exp overflows to
            // infinity once |x| passes about 709.78, and from there on the result is infinity as
            // well.
            y = Math.sqrt(y1) * ((((((((largeArgCoeffs[j] * y1 + largeArgCoeffs[j + 1]) * y1 +
                    largeArgCoeffs[j + 2]) * y1 + largeArgCoeffs[j + 3]) * y1 +
                    largeArgCoeffs[j + 4]) * y1 + largeArgCoeffs[j + 5]) * y1 +
                    largeArgCoeffs[j + 6]) * y1 + largeArgCoeffs[j + 7]) * y1 +
                    largeArgCoeffs[j + 8]) * Math.exp(absx);
        }

        return y;
    }

    /**
     * Five blocks of 13 coefficients, 65 in all, ordered by floor((|x|/4)^2) from 0 to 4; within a
     * block the highest-degree coefficient comes first and the constant term last.
     */
    private static final double[] smallArgCoeffs   // Polynomial coefficients, evaluated by Horner's scheme for |x|<8.5
            =
            {
                    +8.524682068201687e-11,
                    +2.5966600546497407e-9,
                    +7.968999456864018e-8,
                    +1.990671040966775e-6,
                    +4.0312469446528e-5,
                    +.0006449987160622426,
                    +.007901234576193059,
                    +.07111111110920705,
                    +.4444444444447249,
                    +1.7777777777777533,
                    +4.000000000000001,
                    +4,
                    +1,
                    +1.1520919130377196e-10,
                    +2.2287613013610985e-9,
                    +8.190395193069459e-8,
                    +1.9821560631611546e-6,
                    +4.033546194091013e-5,
                    +.0006449533097443221,
                    +.007901301261146751,
                    +.07111103816087556,
                    +.444444503190627,
                    +1.777777743914645,
                    +4.000000013233794,
                    +3.9999999968569013,
                    +1.0000000003426703,
                    +1.547687078051524e-10,
                    +1.2685004214732975e-9,
                    +9.277686185111423e-8,
                    +1.9063070109379044e-6,
                    +4.069800438991794e-5,
                    +.0006437044724429807,
                    +.007904474945844498,
                    +.07110505241174936,
                    +.44445280640924756,
                    +1.777769493443211,
                    +4.000005580882401,
                    +3.9999977081165743,
                    +1.000000433394932,
                    +2.0675200625006794e-10,
                    -6.168955470512568e-10,
                    +1.243676591540157e-7,
                    +1.5830429403520612e-6,
                    +4.2947227560776585e-5,
                    +.0006324986166507344,
                    +.007945447284095393,
                    +.07099432778566186,
                    +.44467219586283,
                    +1.7774588182255375,
                    +4.000303898625272,
                    +3.9998233869142057,
                    +1.0000472932961288,
                    +2.747568479498271e-10,
                    -3.899147207652133e-9,
                    +1.973017048397605e-7,
                    +5.965153156196767e-7,
                    +5.199297147474899e-5,
                    +.0005732733867543377,
                    +.008229314383653041,
                    +.06999093485872804,
                    +.44726764292723986,
                    +1.7726685170014087,
                    +4.00629078637127,
                    +3.9952750700487845,
                    +1.001635434665418,
            };

    /**
     * Five blocks of 14 coefficients, one for each integer part of |x| from 8 to 12, highest
     * degree first. The values grow from block to block because this branch applies no scaling
     * factor.
     */
    private static final double[] midArgCoeffs   // Polynomial coefficients, evaluated by Horner's scheme for 8.5<=|x|<12.5
            =
            {
                    +6.785236714494553e-8,
                    +4.6266061382821827e-7,
                    +6.970313581235407e-6,
                    +.00007663766346295323,
                    +.0007911351522261269,
                    +.007340120473110381,
                    +.060677114958668836,
                    +.43994941411651567,
                    +2.742001709766175,
                    +14.28966192174086,
                    +59.82060964032071,
                    +188.7899868119915,
                    +399.8731367825601,
                    +427.5641157218048,
                    +1.8042097874891098e-7,
                    +1.2277164312044637e-6,
                    +1.8484393221474274e-5,
                    +.00020293995900091310,
                    +.0020918539850246208,
                    +.019375315654033950,
                    +.15985869016767185,
                    +1.1565260527420642,
                    +7.189634122420607,
                    +37.35477381194748,
                    +155.8099316426627,
                    +489.5211371158541,
                    +1030.9147225169565,
                    +1093.5883545113747,
                    +4.801730561318749e-7,
                    +3.261317843912380e-6,
                    +0.00004907313750816616,
                    +.0005380650667648759,
                    +.005538791829105187,
                    +.05122371748878655,
                    +.42190298621367917,
                    +3.0463625987357354,
                    +18.8952994473277730,
                    +97.91518902945546,
                    +407.13940115493494,
                    +1274.3088990480583,
                    +2670.9883037012546,
                    +2815.7166284662544,
                    +1.2789926338424624e-6,
                    +8.671826306760492e-6,
                    +0.0001304150882129993,
                    +.0014282247373727478,
                    +.014684070635768789,
                    +.13561403190404187,
                    +1.1152592585977394,
                    +8.038708855946538,
                    +49.7613188958954800,
                    +257.2684232313529,
                    +1066.8543146269567,
                    +3328.3874581009636,
                    +6948.858659812164,
                    +7288.489339821248,
                    +3.409350368197033e-6,
                    +2.3079025203103375e-5,
                    +.00034691373283901833,
                    +.0037949949772229084,
                    +.038974209677945605,
                    +.35949483804148785,
                    +2.952287889353953,
                    +21.246564609514287,
                    +131.28727387146174,
                    +677.3810709329667,
                    +2802.3724744545048,
                    +8718.573142079826,
                    +18141.348781638833,
                    +18948.925349296307,
            };

    /**
     * Five blocks of 9 coefficients, one for each integer part of 60/|x| from 0 to 4, highest
     * degree first. Each block's sum is multiplied by sqrt(60/|x|) * exp(|x|).
     */
    private static final double[] largeArgCoeffs   // Polynomial coefficients, evaluated by Horner's scheme for |x|>=12.5
            =
            {
                    +2.5568678676452704e-15,
                    +3.0393953792305920e-14,
                    +6.3343751991094830e-13,
                    +1.5041298011833010e-11,
                    +4.4569436918556543e-10,
                    +1.7463930514271680e-8,
                    +1.0059224011079853e-6,
                    +1.0729838945088577e-4,
                    +.05150322693642528,
                    +5.2527963991711560e-15,
                    +7.2021184814210060e-15,
                    +7.2561421229904800e-13,
                    +1.4823121466731044e-11,
                    +4.4602670450376247e-10,
                    +1.7463600061788680e-8,
                    +1.0059226091322347e-6,
                    +1.0729838937545111e-4,
                    +.05150322693643730,
                    +1.3365917359358070e-14,
                    -1.2932643065888545e-13,
                    +1.7450199447905602e-12,
                    +1.0419051209056980e-11,
                    +4.5804788198059830e-10,
                    +1.7442405450073550e-8,
                    +1.0059461453281293e-6,
                    +1.0729837434500161e-4,
                    +.051503226940658446,
                    +5.3771611477352306e-14,
                    -1.1396193006413730e-12,
                    +1.2858641335221653e-11,
                    -5.9802086004570060e-11,
                    +7.3666894305929510e-10,
                    +1.6731837150730355e-8,
                    +1.0070831435812128e-6,
                    +1.0729733111203705e-4,
                    +.051503227360726295,
                    +3.7819492084858930e-14,
                    -4.8600496888588040e-13,
                    +1.6898350504817224e-12,
                    +4.5884624327524260e-11,
                    +1.2521615963377513e-10,
                    +1.8959658437754730e-8,
                    +1.0020716710561354e-6,
                    +1.0730371198569276e-4,
                    +.05150322383300231,
            };

}
