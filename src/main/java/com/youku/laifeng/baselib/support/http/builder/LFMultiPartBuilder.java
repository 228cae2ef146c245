/*
 * Builds an OkHttp RequestBody in multipart form. The builder collects parallel lists of part
 * headers and bodies, an index-to-key map (extras) and a map whose keys mark chosen parts
 * (bigArgs), and build() hands them all to MultipartRequestBody. That body has one routine,
 * writeOrCountBytes, that either writes to the real sink or, to compute contentLength, writes only
 * the framing into a scratch buffer and adds each part's declared length. A part whose extras key
 * is a bigArgs key, and the last part, get no leading boundary line. All methods other than the
 * constructors first check the static $ipChange field and, when it is set, forward the call to
 * ipc$dispatch and return its result instead.
 */
package com.youku.laifeng.baselib.support.http.builder;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.ByteString;
import okio.Buffer;
import okio.BufferedSink;

public final class LFMultiPartBuilder {
     public static transient volatile IpChange $ipChange;
     /**
      * Framing bytes: the separator between a header name and its value, the line ending, and the
      * dashes around the boundary token.
      */
     private static final byte[] COLONSPACE = {':', ' '};
     private static final byte[] CRLF = {'\r', '\n'};
     private static final byte[] DASHDASH = {'-', '-'};

     /**
      * Boundary token as UTF-8 bytes so it can be written straight to the sink; the no-argument
      * constructor makes it a 36-character UUID string.
      */
     private final ByteString boundary;
     /**
      * Default media type; MultipartRequestBody appends the boundary parameter to whatever type is
      * set here.
      */
     private MediaType type = MediaType.parse("multipart/form-data");
     /**
      * Parallel lists: the part at index i has partHeaders.get(i), which may be null, and
      * partBodies.get(i).
      */
     private final List<Headers> partHeaders = new ArrayList<>();
     private final List<RequestBody> partBodies = new ArrayList<>();
     /**
      * Maps a part index to a key, which the writer looks up in bigArgs to decide whether that
      * part gets a leading boundary line.
      */
     private final SparseArray<String> extras = new SparseArray<>();
     /**
      * Only the keys are read by the writer. bigArgs() can replace this map with null, and then no
      * part matches.
      */
     private Map<String, Object> bigArgs = new HashMap<>();

     public LFMultiPartBuilder() {
          // A fresh random boundary per builder, so separate builders don't share one.
          this(UUID.randomUUID().toString());
     }

     public LFMultiPartBuilder(String boundary) {
          this.boundary = ByteString.encodeUtf8(boundary);
     }

     /** Set the MIME type. Expected values for {@code type} are {@link MediaType#parse(String) media-types}
      * specifying the {@code "multipart"} type. The {@code "boundary"} parameter is unsupported and will
      * be overwritten by this builder, if supplied. */
     public LFMultiPartBuilder type(MediaType type) {
          // When a patch object is installed in $ipChange, the call and its arguments go to
          // ipc$dispatch and its result is returned. Otherwise the local logic below runs.
          if ($ipChange instanceof IpChange) {
               return (LFMultiPartBuilder)$ipChange.ipc$dispatch("type.(Lokhttp3/v;)Lcom/youku/garbeto/sdk/baselib/support/http/builder/LFMultiPartBuilder;", new Object[]{this,type});
          } else {
               if (type == null) {
                    throw new NullPointerException("type == null");
               } else if (!type.type().equals("multipart")) {
                    throw new IllegalArgumentException("multipart != " + type);
               } else {
                    this.type = type;
                    return this;
               }
          }
     }

     /**
      * Counts the parts added, including those with null headers, since each addPart appends
      * exactly one entry to partHeaders.
      */
     public int headsLength() {
          if ($ipChange instanceof IpChange) {
               return ((Number) $ipChange.ipc$dispatch("headsLength.()I", new Object[]{this})).intValue();
          } else {
               return this.partHeaders.size();
          }
     }

     /** Add a part to the body. */
     public LFMultiPartBuilder addPart(RequestBody body) {
          if ($ipChange instanceof IpChange) {
               return (LFMultiPartBuilder)$ipChange.ipc$dispatch("addPart.(Lokhttp3/aa;)Lcom/youku/garbeto/sdk/baselib/support/http/builder/LFMultiPartBuilder;", new Object[]{this,body});
          } else {
               // Delegates with null headers, so the writer emits only a Content-Type line for
               // this part, if the body has a content type.
               return this.addPart((Headers)null, body);
          }
     }

     /** Add a part to the body. */
     public LFMultiPartBuilder addPart(Headers headers, RequestBody body) {
          if ($ipChange instanceof IpChange) {
               return (LFMultiPartBuilder)$ipChange.ipc$dispatch("addPart.(Lokhttp3/s;Lokhttp3/aa;)Lcom/youku/garbeto/sdk/baselib/support/http/builder/LFMultiPartBuilder;", new Object[]{this,headers,body});
          } else {
               if (body == null) {
                    throw new NullPointerException("body == null");
               } else if (headers != null && headers.get("Content-Type") != null) {
                    throw new IllegalArgumentException("Unexpected header: Content-Type");
               } else if (headers != null && headers.get("Content-Length") != null) {
                    throw new IllegalArgumentException("Unexpected header: Content-Length");
               } else {
                    // Both lists grow together, keeping index i aligned for the headers, the body
                    // and any extras key.
                    this.partHeaders.add(headers);
                    this.partBodies.add(body);
                    return this;
               }
          }
     }

     public LFMultiPartBuilder extra(int index, String key) {
          if ($ipChange instanceof IpChange) {
               return (LFMultiPartBuilder)$ipChange.ipc$dispatch("extra.(ILjava/lang/String;)Lcom/youku/garbeto/sdk/baselib/support/http/builder/LFMultiPartBuilder;", new Object[]{this,new Integer(index),key});
          } else {
               // A later call for the same index replaces the key. The index refers to the
               // position a part had when it was added.
               this.extras.append(index, key);
               return this;
          }
     }

     public LFMultiPartBuilder bigArgs(Map<String, Object> bigArgs) {
          if ($ipChange instanceof IpChange) {
               return (LFMultiPartBuilder)$ipChange.ipc$dispatch("bigArgs.(Ljava/util/Map;)Lcom/youku/garbeto/sdk/baselib/support/http/builder/LFMultiPartBuilder;", new Object[]{this,bigArgs});
          } else {
               // Replaces the whole map rather than merging into it.
               this.bigArgs = bigArgs;
               return this;
          }
     }

     /** Assemble the specified parts into a request body. */
     public RequestBody build() {
          if ($ipChange instanceof IpChange) {
               return (RequestBody)$ipChange.ipc$dispatch("build.()Lokhttp3/aa;", new Object[]{this});
          } else if (this.partHeaders.isEmpty()) {
               throw new IllegalStateException("Multipart body must have at least one part.");
          } else {
               // extras and bigArgs are passed as the same instances, so changes made through this
               // builder after build() show up when the returned body writes.
               return new MultipartRequestBody(this.type, this.boundary, this.partHeaders, this.partBodies, this.extras, this.bigArgs);
          }
     }

     /**
      * RequestBody whose content type carries the boundary and whose length and bytes both come
      * from writeOrCountBytes.
      */
     public static final class MultipartRequestBody extends RequestBody {
          public static transient volatile IpChange $ipChange;
          private final ByteString boundary;
          private final MediaType contentType;
          private final List<Headers> partHeaders;
          private final List<RequestBody> partBodies;
          /**
           * -1 means not yet known; contentLength() stores the result once a count succeeds.
           */
          private long contentLength = -1L;
          private SparseArray<String> extras;
          private Map<String, Object> bigArgs;

          public MultipartRequestBody(MediaType type, ByteString boundary, List<Headers> partHeaders, List<RequestBody> partBodies, SparseArray<String> extras, Map<String, Object> bigArgs) {
               if (type == null) {
                    throw new NullPointerException("type == null");
               } else {
                    this.boundary = boundary;
                    // For example, type multipart/form-data with boundary abc gives
                    // multipart/form-data; boundary=abc.
                    this.contentType = MediaType.parse(type + "; boundary=" + boundary.utf8());
                    this.partHeaders = Util.immutableList(partHeaders);
                    this.partBodies = Util.immutableList(partBodies);
                    this.extras = extras;
                    this.bigArgs = bigArgs;
               }
          }

          public MediaType contentType() {
               if ($ipChange instanceof IpChange) {
                    return (MediaType)$ipChange.ipc$dispatch("contentType.()Lokhttp3/v;", new Object[]{this});
               } else {
                    return this.contentType;
               }
          }

          public long contentLength() throws IOException {
               if ($ipChange instanceof IpChange) {
                    return ((Number) $ipChange.ipc$dispatch("contentLength.()J", new Object[]{this})).longValue();
               } else {
                    long result = this.contentLength;
                    // A count that met a body of unknown length returns -1 again, so it is retried
                    // on every call instead of being cached.
                    if (result == -1L) {
                         // Counting passes a null sink, which writeOrCountBytes replaces with a
                         // scratch Buffer.
                         result = this.writeOrCountBytes((BufferedSink) null, true);
                         this.contentLength = result;
                    }
                    return result;
               }
          }

          public void writeTo(BufferedSink sink) throws IOException {
               if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("writeTo.(Lokio/d;)V", new Object[]{this, sink});
               } else {
                    // Writes the real bytes; the count returned in write mode is dropped.
                    this.writeOrCountBytes(sink, false);
               }

          }

          // True when the given extra key is one of the bigArgs keys
          private boolean hitBoundary(String sink) {
               if ($ipChange instanceof IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("hitBoundary.(Ljava/lang/String;)Z", new Object[]{this,sink})).booleanValue();
               } else {
                    boolean hit = false;
                    // Null or empty keys and a null bigArgs never match. The loop checks every
                    // entry without stopping early, which gives the same result.
                    if (!TextUtils.isEmpty(sink) && this.bigArgs != null) {
                         for (Map.Entry<String, Object> entry : this.bigArgs.entrySet()) {
                              if (sink.equals(entry.getKey())) {
                                   hit = true;
                              }
                         }
                         return hit;
                    } else {
                         return hit;
                    }
               }
          }

          /**
           * In count mode the framing goes into a throwaway buffer and each body adds only its
           * declared contentLength, so no body is read. In write mode everything goes to the
           * caller's sink.
           */
          private long writeOrCountBytes(BufferedSink sink, boolean countBytes) throws IOException {
               if ($ipChange instanceof IpChange) {
                    return ((Number) $ipChange.ipc$dispatch("writeOrCountBytes.(Lokio/d;Z)J", new Object[]{this,sink,new Boolean(countBytes)})).longValue();
               } else {
                    long byteCount = 0L;
                    Buffer byteCountBuffer = null;
                    if (countBytes) {
                         byteCountBuffer = new Buffer();
                         // Reassigning the parameter lets the rest of the method write framing the
                         // same way in both modes.
                         sink = byteCountBuffer;
                    }

                    int off = 0;
                    boolean end = false;
                    boolean hit = false;
                    int p = this.partHeaders.size();
                    int values = 0;

                    while (values < p) {
                         Headers headers = this.partHeaders.get(values);
                         RequestBody body = this.partBodies.get(values);
                         // SparseArray.get returns null for an index with no extra, and
                         // hitBoundary treats null as no match.
                         String value = this.extras.get(values);
                         // end marks the last part. Together with hit, it suppresses the leading
                         // boundary line and the extra CRLF after the body.
                         if (values == p - 1) {
                              end = true;
                         }

                         hit = this.hitBoundary(value);
                         // Example with three parts where index 1 has a bigArgs key: only part 0
                         // gets a boundary line, since part 1 matched and part 2 is last.
                         if (!hit && !end) {
                              sink.write(DASHDASH);
                              sink.write(this.boundary);
                              sink.write(CRLF);
                         }


                         if (headers != null) {
                              int headerCount = headers.size();

                              // Each header is written as name, colon-space, value, CRLF; off is
                              // the method-level variable reused here.
                              for (off = 0; off < headerCount; ++off) {
                                   sink.writeUtf8(headers.name(off)).write(COLONSPACE).writeUtf8(headers.value(off)).write(CRLF);
                              }
                         }

                         MediaType contentType = body.contentType();
                         // When present, the Content-Type line is followed by a blank line that
                         // closes the part headers. Without a content type, no blank line is
                         // written here.
                         if (contentType != null) {
                              sink.writeUtf8("Content-Type: ").writeUtf8(contentType.toString()).write(CRLF);
                              sink.write(CRLF);
                         }


                         long contentLength = body.contentLength();
                         // A body that can't report its length makes the total unknowable, so
                         // counting stops, drops the buffered framing and returns -1.
                         if (contentLength == -1L && countBytes) {
                              byteCountBuffer.clear();
                              return -1L;
                         }

                         if (countBytes) {
                              byteCount += contentLength;
                         } else {
                              // Fetched again from partBodies; this is the same object as body.
                              this.partBodies.get(values).writeTo(sink);
                         }

                         // The extra CRLF appears only for a part that has no content type and is
                         // neither a match nor the last part.
                         if (contentType == null && !hit && !end) {
                              sink.write(CRLF);
                         }

                         // Every part, the last included, ends with one CRLF after its body.
                         sink.write(CRLF);
                         ++values;
                    }

                    // The closing delimiter is always written once. With a 36-character UUID
                    // boundary it is 2 + 36 + 2 + 2 = 42 bytes.
                    sink.write(DASHDASH);
                    sink.write(this.boundary);
                    sink.write(DASHDASH);
                    sink.write(CRLF);
                    if (countBytes) {
                         // The framing bytes collected in the buffer are added to the summed body
                         // lengths. The buffer is then cleared, since it served only as a counter.
                         byteCount += byteCountBuffer.size();
                         byteCountBuffer.clear();
                    }

                    return byteCount;
               }
          }
     }
}
