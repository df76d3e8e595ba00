package com.telvebex.device.example;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black;
        public static int purple_200;
        public static int purple_500;
        public static int purple_700;
        public static int teal_200;
        public static int teal_700;
        public static int white;

        static {
            black = 0x7f040020;
            purple_200 = 0x7f04004c;
            purple_500 = 0x7f04004d;
            purple_700 = 0x7f04004e;
            teal_200 = 0x7f04005b;
            teal_700 = 0x7f04005c;
            white = 0x7f040061;
        }
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background;
        public static int ic_launcher_foreground;

        static {
            ic_launcher_background = 0x7f060060;
            ic_launcher_foreground = 0x7f060061;
        }
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher;
        public static int ic_launcher_round;

        static {
            ic_launcher = 0x7f0b0000;
            ic_launcher_round = 0x7f0b0001;
        }
    }

    public static final class string {
        private string() {
        }

        public static int app_name;

        static {
            app_name = 0x7f0c001c;
        }
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Example;

        static {
            Theme_Example = 0x7f0d010e;
        }
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules;
        public static int data_extraction_rules;

        static {
            backup_rules = 0x7f0f0000;
            data_extraction_rules = 0x7f0f0001;
        }
    }
}
