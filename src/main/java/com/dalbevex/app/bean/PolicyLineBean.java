/*
 * Holds a titled group of text lines, each LinesBean carrying a label, name, style and text. The
 * class uses no @JSONField annotations, so any mapping relies on the field names. Its toString
 * nests each line's own toString through the list.
 */
package com.dalbevex.app.bean;

import java.util.List;

public class PolicyLineBean {

    public String title;
    public List<LinesBean> lines;

    public List<LinesBean> getLines() {
        return lines;
    }

    public void setLines(List<LinesBean> lines) {
        this.lines = lines;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Concatenation prints null fields as the text null. The lines list renders through
     * List.toString, which calls LinesBean.toString on each element, giving for example
     * PolicyLineBean{title='A', lines=[LinesBean{label='x', ...}]}.
     */
    @Override
    public String toString() {
        return "PolicyLineBean{" +
                "title='" + title + '\'' +
                ", lines=" + lines +
                '}';
    }

    /**
     * Static nested class, so instances need no enclosing PolicyLineBean and can be created on
     * their own.
     */
    public static class LinesBean {

        public String label;
        public String name;
        public String style;
        public String text;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return "LinesBean{" +
                    "label='" + label + '\'' +
                    ", name='" + name + '\'' +
                    ", style='" + style + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}
