/*
 * Batches 2D drawing into one streamed OpenGL ES vertex buffer plus a fixed index buffer of quad
 * indices. begin sets a top-left-origin orthographic projection, recreates the buffers when the
 * static frame counter has moved, and points positions, texture coordinates and colours into them;
 * draw uploads the accumulated data, walks the entries in order switching texture and blending
 * only when needed, then empties the batch. setBlendMode and setClip draw pending entries first so
 * those keep the old state. begin must return 1 before anything is drawn.
 */
package com.ixdero.horseracing;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLES11;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

class SpriteBatch {
   Game game;
   int width;
   int height;
   boolean contextLost;
   /**
    * Up to 1638 entries; vertexArray holds 3276 vertices of four floats each and colorArray one
    * packed colour per vertex.
    */
   SpriteBatch.DrawEntry[] entries;
   SpriteBatch.DrawEntry head;
   SpriteBatch.DrawEntry tail;
   int entryCount;
   FloatBuffer vertexData;
   IntBuffer colorData;
   int vertexBuffer;
   int indexBuffer;
   int vertexCount;
   float[] vertexArray;
   int[] colorArray;
   float red;
   float green;
   float blue;
   float alpha;
   int packedColor;
   int blendMode;
   /**
    * Starts at 0 while frameCounter starts at 1, so the first begin builds the buffers.
    */
   int lastFrame;
   static int frameCounter = 1;

   /**
    * Bumps the shared counter so every batch recreates its buffers on its next begin.
    */
   void nextFrame() {
      Bitmap2.invalidateAll(false);
      ++frameCounter;
   }

   SpriteBatch() {
      this.game = Game.getInstance();
      this.width = this.game.getView().getWidth();
      this.height = this.game.getView().getHeight();
      this.contextLost = true;
      this.entries = new SpriteBatch.DrawEntry[1638];
      this.vertexArray = new float[13104];
      this.colorArray = new int[3276];
   }

   int begin() {
      this.width = this.game.getView().getWidth();
      this.height = this.game.getView().getHeight();
      if(this.contextLost) {
         return 0;
      } else {
         // GL buffers are created again whenever the frame counter has moved on
         if(this.lastFrame != frameCounter) {
            this.lastFrame = frameCounter;
            int[] ids = new int[2];
            GLES11.glGenBuffers(2, ids, 0);
            this.vertexBuffer = ids[0];
            this.indexBuffer = ids[1];
            GLES11.glBindBuffer(34962, this.vertexBuffer);
            // 65520 bytes = 52416 for 3276 vertices × 16 bytes, plus 13104 for 3276 four-byte
            // colours, which start at byte 52416.
            GLES11.glBufferData(34962, 65520, null, 35048);
            short[] indices = new short[19656];

            // two triangles per quad, in four sections that start one vertex apart
            for(int i = 0; i < 4; ++i) {
               // Each section holds 819 quads as 4914 indices; section i refers to vertices
               // shifted by i, so a quad run can start at any vertex, not only a multiple of 4.
               // Example: section 1, quad 0 gives 1,2,3,1,3,4.
               int j = i * 4914;

               int k;
               int v;
               for(int index = 0; index < 819; ++index) {
                  k = index * 6 + j;
                  v = index * 4 + i;
                  indices[k] = (short)v;
                  indices[k + 1] = (short)(v + 1);
                  indices[k + 2] = (short)(v + 2);
                  indices[k + 3] = (short)v;
                  indices[k + 4] = (short)(v + 2);
                  indices[k + 5] = (short)(v + 3);
               }
            }

            ShortBuffer indexData = ShortBuffer.wrap(indices, 0, 19656);
            GLES11.glBindBuffer(34963, this.indexBuffer);
            GLES11.glBufferData(34963, 39312, indexData, 35044);
         }

         GLES10.glViewport(0, 0, this.getWidth2(), this.getHeight2());
         GLES10.glMatrixMode(5889);
         GLES10.glLoadIdentity();
         // Bottom and top are swapped so y grows downward from the top-left corner, in pixels.
         GLES10.glOrthof(0.0F, (float)this.getWidth2(), (float)this.getHeight2(), 0.0F, -1.0F, 1.0F);
         GLES10.glMatrixMode(5888);
         GLES10.glLoadIdentity();
         GLES10.glEnable(3042);
         GLES10.glBlendFunc(1, 771);
         GLES11.glBindBuffer(34962, this.vertexBuffer);
         GLES11.glBindBuffer(34963, this.indexBuffer);
         GLES10.glEnableClientState(32884);
         GLES10.glEnableClientState(32888);
         GLES10.glEnableClientState(32886);
         GLES11.glVertexPointer(2, 5126, 16, 0);
         GLES11.glTexCoordPointer(2, 5126, 16, 8);
         GLES11.glColorPointer(4, 5121, 0, 52416);
         this.reset();
         return 1;
      }
   }

   void flush() {
      if(this.contextLost) {
         return;
      } else {
         this.draw();
      }
   }

   void draw() {
      if(this.vertexCount == 0) {
         return;
      } else {
         // The buffer is reallocated empty, positions take vertexCount × 16 bytes and colours
         // follow right after; 100 vertices put 400 bytes of colour at byte 1600, so the colour
         // pointer is moved there.
         GLES11.glBufferData(34962, 65520, null, 35048);
         GLES11.glBufferSubData(34962, 0, this.vertexCount * 4 << 2, this.vertexData);
         GLES11.glBufferSubData(34962, this.vertexCount * 4 << 2, this.vertexCount * 4, this.colorData);
         GLES11.glColorPointer(4, 5121, 0, this.vertexCount * 16);
         GLES10.glDisable(3553);
         GLES10.glDisable(3042);
         Bitmap2 currentTexture = null;
         int first = 0;
         boolean blending = false;

         for(int i = 0; i < this.entryCount; ++i) {
            SpriteBatch.DrawEntry entry = this.entries[i];
            if(entry.texture != null) {
               if(entry.texture != currentTexture) {
                  if(currentTexture == null) {
                     GLES10.glEnable(3553);
                  }

                  currentTexture = entry.texture;
                  currentTexture.bind();
               }
            } else if(currentTexture != null) {
               GLES10.glDisable(3553);
               currentTexture = null;
            }

            // Blending is switched off only when the blend mode is not 1, the entry's alpha byte
            // is 255, and it has no texture or one without alpha.
            if(this.blendMode != 1 && entry.color >>> 24 == 255 && (entry.texture == null || !entry.texture.hasAlpha)) {
               if(blending) {
                  GLES10.glDisable(3042);
                  blending = false;
               }
            } else if(!blending) {
               GLES10.glEnable(3042);
               blending = true;
            }

            switch(entry.mode) {
            case 1:
               GLES10.glDrawArrays(0, first, entry.count);
               break;
            case 2:
               GLES10.glDrawArrays(1, first, entry.count);
               break;
            case 3:
               GLES10.glDrawArrays(4, first, entry.count);
               break;
            case 4:
               // Quads use the index buffer: count/4 × 6 indices from section first & 3. Example:
               // first = 10 gives index 2 × 6 + 2 × 4914 = 9840, byte offset 19680, whose first
               // quad is vertices 10–13.
               GLES11.glDrawElements(4, entry.count / 4 * 6, 5123, (first / 4 * 6 + (first & 3) * 4914) * 2);
               break;
            default:
               // Any other mode is a run length: count vertices are drawn as separate primitives
               // of mode vertices each, so mode 5 with count 10 draws two.
               int offset = 0;

               while(offset < entry.count) {
                  GLES10.glDrawArrays(6, first + offset, entry.mode);
                  offset += entry.mode;
               }
            }

            first += entry.count;
         }

         this.reset();
         return;
      }
   }

   void reset() {
      this.head = this.tail;
      this.entryCount = 0;
      this.vertexCount = 0;
   }

   int setAlpha(float value) {
      this.alpha = value;
      // Packs alpha × 255 into the top byte and each channel multiplied by alpha below it, red
      // lowest; setColor packs the same way with the stored alpha.
      this.packedColor = (int)(255.0F * value) << 24 | (int)(this.blue * value) << 16 | (int)(this.green * value) << 8 | (int)(this.red * value);
      return 0;
   }

   int setBlendMode(int mode) {
      if(mode == this.blendMode) {
         return 0;
      } else {
         // A real change first draws pending entries under the old blend function.
         this.draw();
         this.blendMode = mode;
         if(this.blendMode != 1) {
            GLES10.glBlendFunc(1, 771);
         } else {
            GLES10.glBlendFunc(1, 1);
         }

         return 0;
      }
   }

   int setColor(float r, float g, float b) {
      this.red = r;
      this.green = g;
      this.blue = b;
      this.packedColor = (int)(255.0F * this.alpha) << 24 | (int)(this.blue * this.alpha) << 16 | (int)(this.green * this.alpha) << 8 | (int)(this.red * this.alpha);
      return 0;
   }

   int setClip(int x, int y, int w, int h) {
      this.draw();
      // A clip equal to the full view turns scissoring off; otherwise y is flipped to a
      // bottom-left origin, so height 480, y 10, h 100 gives 370.
      if(x == 0 && y == 0 && w == this.getWidth2() && h == this.getHeight2()) {
         GLES10.glDisable(3089);
      } else {
         GLES10.glEnable(3089);
         GLES10.glScissor(x, this.getHeight2() - y - h, w, h);
      }

      return 0;
   }

   int getWidth2() {
      return this.width;
   }

   int getHeight2() {
      return this.height;
   }

   Bitmap2 loadTexture(String path) {
      Bitmap2 texture = new Bitmap2();
      if(!this.loadBitmapInto(texture, path)) {
         return null;
      } else {
         return texture;
      }
   }

   boolean loadBitmapInto(Bitmap2 texture, String path) {
      Bitmap bitmap = this.game.loadBitmap(path);
      if(bitmap == null) {
         return false;
      } else {
         texture.upload(bitmap);
         return true;
      }
   }

   /**
    * color is packed with alpha in the top byte, count is the entry's vertex count, and mode picks
    * the draw call in draw().
    */
   abstract static class DrawEntry {
      int color;
      Bitmap2 texture;
      int count;
      int mode;
   }
}
