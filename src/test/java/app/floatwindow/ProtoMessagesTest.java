/*
 * Checks the protobuf message classes against exact wire bytes: encoding and parsing of single
 * messages, a length-delimited round trip, rejection of malformed input, and registration of
 * option extensions. Expected byte arrays are compared whole, so any change in field numbers or
 * field order shows up here.
 */
package app.floatwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.DescriptorProtos.FieldOptions;
import com.google.protobuf.DescriptorProtos.FileOptions;
import com.google.protobuf.DescriptorProtos.MessageOptions;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class ProtoMessagesTest {

    @Test
    public void headerQueryValueWritesAndParsesItsOneofAndPrefix() throws Exception {
        HeaderQueryValue value = HeaderQueryValue.newBuilder().setHeader("h").setQuery("q").setValuePrefix("v").build();
        // The oneof keeps only the last case set: query = 2, value_prefix = 3.
        assertArrayEquals(new byte[] {0x12, 1, 'q', 0x1a, 1, 'v'}, value.toByteArray());

        // Parsing header together with value_prefix sets the case to HEADER and leaves query
        // empty, so value_prefix lies outside the oneof: it is written next to query above and
        // read next to header here.
        HeaderQueryValue parsed = HeaderQueryValue.parseFrom(new byte[] {0x0a, 1, 'h', 0x1a, 1, 'v'});
        assertEquals(HeaderQueryValue.InputCase.HEADER, parsed.getInCase());
        assertEquals("h", parsed.getHeader());
        assertEquals("", parsed.getQuery());
        assertEquals("v", parsed.getValuePrefix());
    }

    @Test
    public void nameMessageRoundTripsDelimited() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeDelimitedTo puts the message length before the message, and
        // parseDelimitedFromStream reads that length to know where the message ends.
        NameMessage.newBuilder().setName("users/1").build().writeDelimitedTo(out);
        NameMessage parsed = NameMessage.parseDelimitedFromStream(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("users/1", parsed.getName());
    }

    @Test
    public void permissionMessageWritesAndParsesAllFields() throws Exception {
        PermissionMessage message = PermissionMessage.newBuilder().setResource("r").setPermission("p").setGranted(true).build();
        byte[] bytes = message.toByteArray();
        // All three fields appear in the encoding in field-number order.
        assertArrayEquals(new byte[] {0x0a, 1, 'r', 0x12, 1, 'p', 0x18, 1}, bytes);

        PermissionMessage parsed = PermissionMessage.parseFrom(bytes);
        assertEquals("r", parsed.getResource());
        assertEquals("p", parsed.getPermission());
        assertTrue(parsed.getGranted());
    }

    @Test
    public void malformedInputIsRejected() {
        // Each input must raise InvalidProtocolBufferException; the failure message gives only the
        // input length, not the bytes.
        byte[][] inputs = {
            {0x0a, 5, 'a'},            // length past the end
            {0x0a, 1, (byte) 0xff},    // a string field that is not UTF-8
        };
        for (byte[] input : inputs) {
            try {
                // Reaching fail means the parser accepted the bytes.
                NameMessage.parseFromBytes(input);
                fail("parsed " + input.length + " bad bytes");
            } catch (InvalidProtocolBufferException expected) {
                // rejected
            }
        }
    }

    @Test
    public void permissionProtoRegistersItsExtensionsOnTheirOptions() {
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        // registerExtensions adds each extension under the options type it extends; number 1053 is
        // used on both FileOptions and MessageOptions, and the lookups tell the two apart by that
        // type.
        PermissionProto.registerExtensions(registry);
        assertSame(PermissionProto.resourceReference, registry.findLiteExtensionByNumber(FieldOptions.getDefaultInstance(), 1055));
        assertSame(PermissionProto.resourceDefinition, registry.findLiteExtensionByNumber(FileOptions.getDefaultInstance(), 1053));
        assertSame(PermissionProto.resource, registry.findLiteExtensionByNumber(MessageOptions.getDefaultInstance(), 1053));
    }
}
