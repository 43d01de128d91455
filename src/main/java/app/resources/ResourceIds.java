/*
 * Holds int identifiers grouped into nested classes, and within each class the values sit in one
 * numeric band, such as 2130903082 to 2130903648 for Attr. Every scalar is a static final int
 * constant, so the compiler copies its value into each class that reads it, and changing one means
 * recompiling those readers. Styleable mixes small ints with int arrays, some of whose entries
 * repeat Attr values. The outer class and every nested class have private constructors, so none
 * can be instantiated.
 */
package app.resources;

/**
 * Resource identifier constants.
 */
public final class ResourceIds {
    private ResourceIds() {}

    /**
     * attrC through attrK are consecutive, 2130903298 to 2130903306. Together with attrA, attrB
     * and attrL, they all reappear inside the Styleable arrays.
     */
    public static final class Attr {
        public static final int attrA = 2130903082;
        public static final int attrB = 2130903296;
        public static final int attrC = 2130903298;
        public static final int attrD = 2130903299;
        public static final int attrE = 2130903300;
        public static final int attrF = 2130903301;
        public static final int attrG = 2130903302;
        public static final int attrH = 2130903303;
        public static final int attrI = 2130903304;
        public static final int attrJ = 2130903305;
        public static final int attrK = 2130903306;
        public static final int attrL = 2130903648;
        private Attr() {}
    }

    /**
     * dimenA and dimenB are consecutive, while dimenC and dimenD are two apart, at 2131034348 and
     * 2131034350.
     */
    public static final class Dimen {
        public static final int dimenA = 2131034333;
        public static final int dimenB = 2131034334;
        public static final int dimenC = 2131034348;
        public static final int dimenD = 2131034350;
        private Dimen() {}
    }
    /**
     * colorA to colorG form one consecutive run. colorH to colorV form a second consecutive run
     * starting at 2131100510.
     */
    public static final class Color2 {
        public static final int colorA = 2131100388;
        public static final int colorB = 2131100389;
        public static final int colorC = 2131100390;
        public static final int colorD = 2131100391;
        public static final int colorE = 2131100392;
        public static final int colorF = 2131100393;
        public static final int colorG = 2131100394;
        public static final int colorH = 2131100510;
        public static final int colorI = 2131100511;
        public static final int colorJ = 2131100512;
        public static final int colorK = 2131100513;
        public static final int colorL = 2131100514;
        public static final int colorM = 2131100515;
        public static final int colorN = 2131100516;
        public static final int colorO = 2131100517;
        public static final int colorP = 2131100518;
        public static final int colorQ = 2131100519;
        public static final int colorR = 2131100520;
        public static final int colorS = 2131100521;
        public static final int colorT = 2131100522;
        public static final int colorU = 2131100523;
        public static final int colorV = 2131100524;
        private Color2() {}
    }

    /**
     * Twelve consecutive values, 2131165351 through 2131165362, one per field in letter order.
     */
    public static final class Bool {
        public static final int drawableA = 2131165351;
        public static final int drawableB = 2131165352;
        public static final int drawableC = 2131165353;
        public static final int drawableD = 2131165354;
        public static final int drawableE = 2131165355;
        public static final int drawableF = 2131165356;
        public static final int drawableG = 2131165357;
        public static final int drawableH = 2131165358;
        public static final int drawableI = 2131165359;
        public static final int drawableJ = 2131165360;
        public static final int drawableK = 2131165361;
        public static final int drawableL = 2131165362;
        private Bool() {}
    }

    /**
     * idUpper and idUpperB are declared first but hold the two largest values; the rest ascend
     * from idA, with gaps between some neighbours.
     */
    public static final class Id {
        public static final int idUpper = 2131231066;
        public static final int idUpperB = 2131231067;
        public static final int idA = 2131230772;
        public static final int idB = 2131230774;
        public static final int idC = 2131230775;
        public static final int idD = 2131230781;
        public static final int idE = 2131230782;
        public static final int idF = 2131230789;
        public static final int idG = 2131230793;
        public static final int idH = 2131230818;
        public static final int idI = 2131230868;
        public static final int idJ = 2131230883;
        public static final int idK = 2131230884;
        public static final int idL = 2131230906;
        public static final int idM = 2131230909;
        public static final int idN = 2131230916;
        public static final int idO = 2131230917;
        public static final int idP = 2131230937;
        public static final int idQ = 2131230938;
        public static final int idR = 2131230939;
        public static final int idS = 2131230940;
        public static final int idT = 2131230986;
        public static final int idU = 2131230987;
        public static final int idV = 2131231044;
        public static final int idW = 2131231045;
        public static final int idX = 2131231046;
        public static final int idY = 2131231047;
        public static final int idZ = 2131231048;
        private Id() {}
    }

    public static final class Raw {
        public static final int rawA = 2131296271;
        private Raw() {}
    }

    /**
     * layoutA/B, layoutC/D and layoutE/F are each consecutive pairs, with gaps between the pairs.
     */
    public static final class Layout2 {
        public static final int layoutA = 2131427400;
        public static final int layoutB = 2131427401;
        public static final int layoutC = 2131427408;
        public static final int layoutD = 2131427409;
        public static final int layoutE = 2131427413;
        public static final int layoutF = 2131427414;
        private Layout2() {}
    }

    public static final class Str {
        public static final int stringA = 2131624101;
        private Str() {}
    }

    /**
     * menuA to menuE lie within nine of each other, while menuF and menuG are consecutive and sit
     * 168 above menuE.
     */
    public static final class Menu {
        public static final int menuA = 2131689753;
        public static final int menuB = 2131689754;
        public static final int menuC = 2131689756;
        public static final int menuD = 2131689759;
        public static final int menuE = 2131689761;
        public static final int menuF = 2131689929;
        public static final int menuG = 2131689930;
        private Menu() {}
    }

    /**
     * The plain ints are small values in runs counting from 0: B to D span 0 to 2, F to K span 0
     * to 5, M to V span 0 to 9, X to Z span 0 to 2, and UpperK and UpperL span 0 to 1. UpperA to
     * UpperI run from 3 to 11. Any of them used as an index must stay below the length of the
     * array it reads, and the arrays here have 3, 6, 10, 12 and 2 entries.
     */
    public static final class Styleable {
        public static final int styleableUpperA = 3;
        public static final int styleableUpperB = 4;
        public static final int styleableUpperC = 5;
        public static final int styleableUpperD = 6;
        public static final int styleableUpperE = 7;
        public static final int styleableUpperF = 8;
        public static final int styleableUpperG = 9;
        public static final int styleableUpperH = 10;
        public static final int styleableUpperI = 11;
        public static final int styleableUpperK = 0;
        public static final int styleableUpperL = 1;
        public static final int styleableB = 0;
        public static final int styleableC = 1;
        public static final int styleableD = 2;
        public static final int styleableF = 0;
        public static final int styleableG = 1;
        public static final int styleableH = 2;
        public static final int styleableI = 3;
        public static final int styleableJ = 4;
        public static final int styleableK = 5;
        public static final int styleableM = 0;
        public static final int styleableN = 1;
        public static final int styleableO = 2;
        public static final int styleableP = 3;
        public static final int styleableQ = 4;
        public static final int styleableR = 5;
        public static final int styleableS = 6;
        public static final int styleableT = 7;
        public static final int styleableU = 8;
        public static final int styleableV = 9;
        public static final int styleableX = 0;
        public static final int styleableY = 1;
        public static final int styleableZ = 2;
        /**
         * The last entry equals Attr.attrA; the other two lie outside every band declared in this
         * file.
         */
        public static final int[] styleableA = {
            16843173, 16843551, 2130903082
        };
        /**
         * Exactly attrC through attrH in declaration order, six entries.
         */
        public static final int[] styleableE = {
            2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903303
        };
        /**
         * Five values below this file's bands, followed by attrB, attrI, attrJ, attrK and attrL,
         * with the whole array in ascending order.
         */
        public static final int[] styleableL = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130903296, 2130903304, 2130903305, 2130903306, 2130903648
        };
        /**
         * Twelve ascending values, none of which matches a constant declared in this file.
         */
        public static final int[] styleableW = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        /**
         * Its first value, 16843173, is also the first entry of styleableA.
         */
        public static final int[] styleableUpperJ = {
            16843173, 16844052
        };
        private Styleable() {}
    }
}
