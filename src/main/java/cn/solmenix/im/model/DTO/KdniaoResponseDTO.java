/*
 * Wraps a list of Traces entries as a single response object.
 */
package cn.solmenix.im.model.DTO;

import cn.solmenix.im.model.Traces;
import java.util.List;

public class KdniaoResponseDTO {
    private List<Traces> traces;

    public List<Traces> getTraces() {
        return traces;
    }
}
