/*
 * Holds a bitmap font as page textures plus a map from character code to glyph record, built
 * either from a text font descriptor by loadFont or from one strip of equal cells by loadTiles.
 * Both loaders collect pages and glyphs in locals and hand them to configure on a fresh instance,
 * which replaces the empty defaults the constructor sets. After that, getGlyph looks codes up in
 * the map, and measureWidth and measureAdvance walk a string through getGlyph, skipping codes that
 * have no glyph.
 */
package com.ixdero.horseracing;

import util.IntParser;

/** Bitmap font with glyphs looked up by character code.
 */
class BitmapFont {

    TextureRegion[] pages;
    int pageCount;
    /**
     * Maps an int character code to its glyph record; getGlyph reads it and both loaders fill it
     * with put, keyed by glyph id.
     */
    IntDiffWidget glyphs;
    /**
     * Receives configure's fourth argument: loadFont passes -1 here and loadTiles passes its first
     * glyph id.
     */
    int baseline;
    /**
     * The value measureWidth returns for an empty string; loadFont stores the descriptor's
     * lineHeight here and loadTiles the cell height.
     */
    float emptyWidth;
    BitmapFont() {
        this.pages = new TextureRegion[0];
        this.pageCount = 0;
        this.baseline = 0;
        this.emptyWidth = 0;
        this.glyphs = new IntDiffWidget().init();
    }

    /**
     * Overwrites every field and returns this, so a loader can chain it onto the constructor; the
     * fourth argument goes to baseline and the fifth to emptyWidth.
     */
    public final BitmapFont configure(TextureRegion[] pages, int pageCount, IntDiffWidget glyph_map, int baseline, float x) {
        this.pages = pages;
        this.pageCount = pageCount;
        this.baseline = baseline;
        this.emptyWidth = x;
        this.glyphs = glyph_map;
        return this;
    }

    public final Data getGlyph(int unicode) {
        return this.glyphs.get(unicode);
    }

    /**
     * Gives a vertical extent, not a horizontal one: the largest height + yoffset among the
     * string's glyphs. For a glyph with height 20 and yoffset 3 and another with height 18 and
     * yoffset 9, the result is max(23, 27) = 27. Codes without a glyph are skipped, so a string of
     * only unknown codes gives 0, and since the maximum starts at 0 the result is never negative.
     */
    public final float measureWidth(String text) {
        // An empty string returns emptyWidth instead of 0.
        if (text.compareTo("") == 0) {
            return this.emptyWidth;
        } else {
            float maxing = 0;
            for (int index = 0; index < text.length();) {
                // charAt yields UTF-16 units, so a character outside the basic plane is looked up
                // as two separate codes.
                char ch = text.charAt(index);
                index += 1;
                Data glyph = this.getGlyph((int) ch);
                if (glyph == null) {
                    continue;
                }

                int height = glyph.height;
                int yoffset = glyph.yoffset;
                if (maxing < (float) (height + yoffset)) {
                    maxing = (float) (height + yoffset);
                }
            }

            return maxing;
        }
    }

    /**
     * Sums xadvance over the string's glyphs, skipping codes with no glyph, so an empty string
     * gives 0. In a loadTiles font every advance is the cell width, so five tiles 30 wide give
     * 150.
     */
    public final float measureAdvance(String text) {
        float total = 0;
        for (int index = 0; index < text.length();) {
            char ch = text.charAt(index);
            index += 1;
            Data glyph = this.getGlyph((int) ch);
            if (glyph == null) {
                continue;
            }

            total += (float) glyph.xadvance;
        }
        return total;
    }

    /** Loads a font from a .fnt/.txt descriptor; page textures are read relative to its folder. */
    public static BitmapFont loadFont(String fnt_file, int filter) {
        // Filled below with every path segment before the last, each followed by a slash: segments
        // fonts, ui and title.fnt give fonts/ui/. A name without a slash leaves it empty, so pages
        // load by bare file name.
        String texture_directory = "";
        TextureRegion[] pages = new TextureRegion[0];
        IntDiffWidget glyph_map = new IntDiffWidget().init();
        int page_count = 0;
        int page_index = 0;
        int baseline = 0;
        if (fnt_file.indexOf("/", 0) > -1) {
            String[] path_segments = CommonUtils.splitLiteral(fnt_file, "/");
            int segment_count = CommonUtils.lengthOf(path_segments);
            for(int index = 0; index <= segment_count - 2; index += 1) {
                texture_directory = texture_directory + path_segments[index] + "/";
            }
        }
        String default_font_data = "";

        // The descriptor is read only when .txt or .fnt appears, in any case, past the first
        // character of the name; any other name leaves the text empty, so the font ends with no
        // pages and no glyphs.
        if (fnt_file.toLowerCase().indexOf(".txt", 0) > 0 || fnt_file.toLowerCase().indexOf(".fnt", 0) > 0) {
            default_font_data = Engine.getString(fnt_file);

        }
        String RET_NL = String.valueOf('\r') + String.valueOf('\n');
        // Splits on CR LF first and falls back to bare LF when that yields fewer than two lines,
        // so descriptors with either line ending parse.
        String[] lines = CommonUtils.splitLiteral(default_font_data, RET_NL);
        if (CommonUtils.lengthOf(lines) < 2) {
            lines = CommonUtils.splitLiteral(default_font_data, String.valueOf('\n'));
        }
        int line_index = 0;
        while(line_index < CommonUtils.lengthOf(lines)) {
            String line = lines[line_index];
            line_index += 1;
            line = line.trim();
            // Lines are matched by prefix: info, padding and empty lines are skipped, common sets
            // line height and page count, page loads a texture, char adds a glyph, and any other
            // line, chars included, adds nothing.
            if (!line.startsWith("info")) {
                if (line.compareTo("") != 0) {
                    if (!line.startsWith("padding")) {
                        if (line.startsWith("common")) {
                            // Properties are split at each single space, so a value containing a
                            // blank, such as a quoted file name with a space, is cut into separate
                            // tokens.
                            String[] properties = CommonUtils.splitLiteral(line, String.valueOf(' '));
                            int property_index = 0;
                            while(property_index < CommonUtils.lengthOf(properties)) {
                                String property = properties[property_index];
                                property_index += 1;
                                if (property.startsWith("lineHeight=")) {
                                    String[] name_val = CommonUtils.splitLiteral(property, "=");
                                    name_val[1] = name_val[1].trim();
                                    baseline = IntParser.parseInt(name_val[1].trim());
                                }
                                if (property.startsWith("pages=")) {
                                    String[] name_val = CommonUtils.splitLiteral(property, "=");
                                    name_val[1] = name_val[1].trim();
                                    page_count = IntParser.parseInt(name_val[1].trim());
                                    // The page array is sized here, so the common line must come
                                    // before any page line, and page lines must not outnumber
                                    // pages=; otherwise the store into pages[page_index] runs past
                                    // the array.
                                    pages = new TextureRegion[page_count];
                                }
                            }
                        }
                        if (line.startsWith("page")) {
                            String[] properties = CommonUtils.splitLiteral(line, String.valueOf(' '));
                            int property_index = 0;
                            while(property_index < CommonUtils.lengthOf(properties)) {
                                String property = properties[property_index];
                                property_index += 1;
                                if (property.startsWith("file=")) {
                                    String[] name_val = CommonUtils.splitLiteral(property, "=");
                                    String file = name_val[1].trim();
                                    name_val[1] = file;
                                    // A quoted name keeps only the characters from index 1 to
                                    // length - 1, which drops the quotes.
                                    if (file.charAt(0) == '"') {
                                        file = CommonUtils.substringRange(file, 1, file.length() - 1);
                                    }
                                    // Pages are stored in the order their lines appear, not by the
                                    // page line's id, and their paths resolve against
                                    // texture_directory; filter is passed through unchanged.
                                    pages[page_index] = TextureRegion.loadSprite(texture_directory + file.trim(), 0.5F, 0.5F, filter, null);
                                    page_index += 1;
                                }
                            }
                        }
                        if (!line.startsWith("chars")) {
                            if (line.startsWith("char")) {
                                // Each char line gets a fresh record, so properties the line omits
                                // keep the values init gives them.
                                Data g = new Data().init();
                                String[] gprops = CommonUtils.splitLiteral(line, String.valueOf(' '));
                                int prop_index = 0;
                                while(prop_index < CommonUtils.lengthOf(gprops)) {
                                    String prop = gprops[prop_index];
                                    prop_index += 1;
                                    if (prop.startsWith("id=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.id = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("x=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.x = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("y=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.y = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("width=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.width = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("height=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.height = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("xoffset=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.xoffset = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("yoffset=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.yoffset = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("xadvance=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.xadvance = IntParser.parseInt(name_val[1].trim());
                                    }
                                    if (prop.startsWith("page=")) {
                                        String[] name_val = CommonUtils.splitLiteral(prop, "=");
                                        name_val[1] = name_val[1].trim();
                                        g.page = IntParser.parseInt(name_val[1].trim());
                                    }
                                }
                                glyph_map.put(g.id, g);
                            }
                        }
                    }
                }
            }
        }

        // The parsed lineHeight goes in as the fifth argument, so it becomes emptyWidth, while
        // baseline is set to -1.
        return new BitmapFont().configure(pages, page_count, glyph_map, -1, (float) baseline);
    }

    /** Builds a font from a strip of equally wide cells; glyph ids start at texture_count, grid_width cells in total. */
    public static BitmapFont loadTiles(String texture, int texture_count, int grid_width, boolean center_cropped) {
        TextureRegion base = TextureRegion.loadSprite(texture, 0.5F, 0.5F, 3, null);
        TextureRegion[] pages = new TextureRegion[1];
        pages[0] = base;
        IntDiffWidget glyph_map = new IntDiffWidget().init();
        // A texture that fails to load returns null before any glyph is made.
        if (base == null) {
            return null;
        }

        // The image is treated as one row of grid_width cells: at 320 px wide and grid_width 10
        // each slice is 32 px wide and as tall as the image. grid_width must be at least 1 and at
        // most the image width, or this division or the one for columns divides by zero.
        int slice_width = base.getWidth() / grid_width;
        int slice_height = base.getHeight();
        int position_x_offset = 0;
        int position_y_offset = 0;
        int cell_width = slice_width;
        int cell_height = slice_height;
        // Cropping insets each cell by one pixel on every side: a 32 x 40 slice becomes a 30 x 38
        // glyph starting one pixel right of and below the slice's corner.
        if (center_cropped) {
            position_x_offset = 1;
            position_y_offset = 1;
            cell_width -= 2;
            cell_height -= 2;
        }

        // After the truncating division above, columns is at least grid_width, so every index
        // lands in row 0; at 325 px and grid_width 10 the slices are 32 px and columns is 10.
        int columns = base.getWidth() / slice_width;
        int rows = base.getHeight() / slice_height;
        for(int index = 0; index < grid_width; index++) {
            int row = index / columns;
            int col = index % columns;
            Data g = new Data();
            // Ids run upward from texture_count: with texture_count 100, the cell at index 7 gets
            // id 107 and x = 7 * 32 = 224, or 225 when cropped.
            int id = texture_count + index;
            int x_offset = col * slice_width + position_x_offset;
            int y_offset = row * slice_height + position_y_offset;
            int width = cell_width;
            int height = cell_height;
            int advance = cell_width;
            g = g.makeGlyph(0, id, x_offset, y_offset, width, height, advance);
            glyph_map.put(id, g);
        }
        // Stores one page, texture_count as baseline and the cell height as emptyWidth.
        return new BitmapFont().configure(pages, 1, glyph_map, texture_count, cell_height);
    }
}
