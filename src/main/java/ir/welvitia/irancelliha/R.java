package ir.welvitia.irancelliha;

public final class R {
  private R() {}

  public static final class color {
    public static final int ic_launcher_background=0x7f050033;
    private color() {}

  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0c0000;
    public static final int ic_launcher_foreground=0x7f0c0001;
    public static final int ic_launcher_round=0x7f0c0002;
    private mipmap() {}

  }

  public static final class string {
    public static final int activity_name=0x7f0d001b;
    public static final int app_name=0x7f0d001c;
    public static final int launcher_name=0x7f0d001d;
    private string() {}

  }

  public static final class style {
    public static final int AppBaseTheme=0x7f0e0005;
    public static final int AppTheme=0x7f0e0006;
    private style() {}

  }

  public static final class xml {
    public static final int config=0x7f100000;
    private xml() {}

  }
}
