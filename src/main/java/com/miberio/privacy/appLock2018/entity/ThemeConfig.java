/*
 * Holds a theme configuration: id, version, color strings, a background and a pattern section
 * giving track colors and cell images for normal, pressed and error states. A pattern can list
 * several pressed-cell images in cell_pressed, each paired with an int prob. toString renders the
 * whole tree as indented, newline-separated text for logging.
 */
package com.miberio.privacy.appLock2018.entity;

import java.util.List;

public class ThemeConfig {

  /**
   * Delegates to PatternBean.toString, which in turn nests CellPressedBean output through the
   * list's toString, giving one indented block.
   */
  @Override
  public String toString() {
    return "ThemeConfig{\n" +
        " id='" + id + '\'' + ",\n" +
        " version=" + version + ",\n" +
        " background='" + background + '\'' + ",\n" +
        " background_color='" + background_color + '\'' + ",\n" +
        " text_color='" + text_color + '\'' + ",\n" +
        " divider_color='" + divider_color + '\'' + ",\n" +
        " pattern=" + pattern + "\n" +
        '}';
  }

  public String id;
  public int version;
  public String background;
  public String background_color;
  public String text_color;
  public String divider_color;
  public PatternBean pattern;

  public static class PatternBean {

    @Override
    public String toString() {
      return "PatternBean{\n" +
          " \ttrack_color='" + track_color + '\'' + ",\n" +
          " \ttrack_color_on_error='" + track_color_on_error + '\'' + ",\n" +
          " \tcell_normal_image='" + cell_normal_image + '\'' + ",\n" +
          " \tcell_image_on_error='" + cell_image_on_error + '\'' + ",\n" +
          " \tcell_normal_circle_image='" + cell_normal_circle_image + '\'' + ",\n" +
          " \tcell_pressed_circle_image='" + cell_pressed_circle_image + '\'' + ",\n" +
          " \tcell_circle_image_on_error='" + cell_circle_image_on_error + '\'' + ",\n" +
          " \tcell_normal_has_circle=" + cell_normal_has_circle + ",\n" +
          " \tcell_pressed_has_circle=" + cell_pressed_has_circle + ",\n" +
          " \tcell_has_circle_on_error=" + cell_has_circle_on_error + ",\n" +
          " \tcell_pressed=" + cell_pressed + "\n" +
          " \t}";
    }


    public String track_color;
    public String track_color_on_error;
    public String cell_normal_image;
    public String cell_image_on_error;
    public String cell_normal_circle_image;
    public String cell_pressed_circle_image;
    public String cell_circle_image_on_error;

    /**
     * These three flags start true, so they stay true unless something assigns false.
     */
    public boolean cell_normal_has_circle = true;
    public boolean cell_pressed_has_circle = true;
    public boolean cell_has_circle_on_error = true;

    /**
     * Null until assigned; toString then prints null for it.
     */
    public List<CellPressedBean> cell_pressed;

    public static class CellPressedBean {

      /**
       * Starts with a newline so each list element begins on its own line inside the list's
       * bracketed output.
       */
      @Override
      public String toString() {
        return "\n" +
            " \t\tCellPressedBean{\n" +
            " \t\t\timage1='" + image1 + '\'' + ",\n" +
            " \t\t\tprob=" + prob + "\n" +
            " \t\t}";
      }


      public String image1;
      public int prob;
    }
  }
}
