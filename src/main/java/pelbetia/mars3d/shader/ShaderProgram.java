/*
 * Compiles a vertex and a fragment shader read from app assets and links them into one GL program.
 * Subclasses get helpers to bind attribute slots and set uniforms by location. The constructor
 * calls the subclass hook bindAttributes before linking and getAllUniformLocations after linking.
 * Load methods write to whichever program is current, so they belong between start() and stop().
 */
package pelbetia.mars3d.shader;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import pelbetia.mars3d.geometry.Vector2;
import pelbetia.mars3d.geometry.Vector3;
import pelbetia.mars3d.geometry.Vector4;

public abstract class ShaderProgram {

  private Context context;
  private String name;

  private int vertexShaderId;
  private int fragmentShaderId;
  private int programId;

  public ShaderProgram(Context context, String vertexShaderPath, String fragmentShaderPath, String name) {
    this.context = context;
    this.name = name;

    System.out.println( "Compile shader. " + this.name);

    vertexShaderId = loadShader(vertexShaderPath, GLES20.GL_VERTEX_SHADER);
    fragmentShaderId = loadShader(fragmentShaderPath, GLES20.GL_FRAGMENT_SHADER);

    System.out.println("--------------- ");
    programId = GLES20.glCreateProgram();
    GLES20.glAttachShader(programId, vertexShaderId);
    GLES20.glAttachShader(programId, fragmentShaderId);
    // glBindAttribLocation takes effect only at link time, so slots must be bound before
    // glLinkProgram.
    bindAttributes();
    GLES20.glLinkProgram(programId);
    GLES20.glValidateProgram(programId);
    // Locations exist only after linking. This hook runs before a subclass's own field
    // initializers, so any initializer on the fields it sets would overwrite them afterward.
    getAllUniformLocations();
  }

  private int loadShader(String file, int type) {
    StringBuilder shaderSource = new StringBuilder();
    try {
      AssetManager assetManager = context.getAssets();


      // readLine strips each line break, so "\n" is appended back to keep the GLSL line structure
      // that preprocessor directives rely on.
      BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(file)), 8192);

      String nextLine;
      while ((nextLine = reader.readLine()) != null) {
        shaderSource.append(nextLine).append("\n");
      }
      reader.close();
    } catch (IOException e) {
      System.err.println("Could not read file! : " + file);
      e.printStackTrace();
    }
    int shaderId = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shaderId, shaderSource.toString());
    GLES20.glCompileShader(shaderId);
    int[] vals = new int[1];
    GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, vals, 0);
    // A status of 0 means compilation failed. The info log and full source are printed, the shader
    // is flagged for deletion, and its id is still returned.
    if (vals[0] == 0) {
      System.err.println(GLES20.glGetShaderInfoLog(shaderId));
      System.err.println("Could not compile shader.");
      if (type == GLES20.GL_VERTEX_SHADER) {
        System.err.println("Shader file: " + file);
        System.err.println("Shader type: VertexShader");
        System.err.println(shaderSource);
      }
      if (type == GLES20.GL_FRAGMENT_SHADER) {
        System.err.println("Shader file: " + file);
        System.err.println("Shader type: FragmentShader");
        System.err.println(shaderSource);
      }
      GLES20.glDeleteShader(shaderId);
    } else {
      if (type == GLES20.GL_VERTEX_SHADER) {
        System.out.println("Shader type: VertexShader compiled!");
      }
      if (type == GLES20.GL_FRAGMENT_SHADER) {
        System.out.println("Shader type: FragmentShader compiled!");
      }
    }
    return shaderId;
  }

  public static void checkGLError(String glOperation) {
    int err;
    // Drain and log every pending GL error
    while ((err = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
      Log.e("Mars", glOperation + ": glError " + err);
    }
  }

  protected abstract void bindAttributes();

  protected void bindAttribute(int attribute, String variableName) {
    GLES20.glBindAttribLocation(programId, attribute, variableName);
    checkGLError("glBindAttribLocation: " + variableName);
  }

  protected void loadFloat(int location, float value) {
    GLES20.glUniform1f(location, value);
  }

  protected void loadInt(int location, int value) {
    GLES20.glUniform1i(location, value);
  }

  protected void loadVector2(int location, Vector2 vector) {
    GLES20.glUniform2f(location, vector.x, vector.y);
  }

  protected void loadVector3(int location, Vector3 vector) {
    GLES20.glUniform3f(location, vector.x, vector.y, vector.z);
  }

  protected void loadVector4(int location, Vector4 vector) {
    GLES20.glUniform4f(location, vector.x, vector.y, vector.z, vector.w);
  }

  protected void loadBoolean(int location, boolean value) {
    // Booleans are sent through glUniform1f as 1.0 or 0.0.
    GLES20.glUniform1f(location, value ? 1 : 0);
  }

  protected void loadMatrix(int location, float[] matrix) {
    // Sends one 4x4 matrix from 16 floats starting at index 0, untransposed, so the array must be
    // in column-major order.
    GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
  }

  protected int getUniformLocation(String uniformName) {
    // GL returns -1 for a name that is not active in the linked program, and uniform calls at -1
    // are silently ignored.
    return GLES20.glGetUniformLocation(programId, uniformName);
  }

  protected abstract void getAllUniformLocations();

  public void start() {
    GLES20.glUseProgram(programId);
  }

  public void stop() {
    GLES20.glUseProgram(0);
  }
}
