package za.co.brivolia.kitchen;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black=0x7f040002;

    public static int purple_200=0x7f040012;

    public static int purple_500=0x7f040013;

    public static int purple_700=0x7f040014;

    public static int teal_200=0x7f040015;

    public static int teal_700=0x7f040016;

    public static int white=0x7f040019;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background=0x7f06001d;

    public static int ic_launcher_foreground=0x7f06001e;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0a0000;

    public static int ic_launcher_round=0x7f0a0001;
  }

  public static final class raw {
    private raw() {}

    public static int notification=0x7f0b0001;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f0c0001;

    public static int gcm_defaultSenderId=0x7f0c0022;

    public static int google_api_key=0x7f0c0023;

    public static int google_app_id=0x7f0c0024;

    public static int google_crash_reporting_api_key=0x7f0c0025;

    public static int google_storage_bucket=0x7f0c0026;

    public static int project_id=0x7f0c0064;
  }

  public static final class style {
    private style() {}

    public static int Theme_BrivoLiaKitchen=0x7f0d0009;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f0f0000;

    public static int data_extraction_rules=0x7f0f0001;
  }
}
