package org.lanvitro.standin;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN for the outside web page that shows one library spectrum (the target of the server's
 * {@code spectrum_url} links, {@code …ShowOneSpectrum?NIST_library_spectrum_id=<id>}), which can't be reached here.
 *
 * Served as web app {@code spectrum} ({@code stubs/spectrum-page/webapp}) beside the server's apps; reads the spectrum
 * with that id from the stand-in database of stubs/lanvitro-db and shows its peptide, charge and peaks
 * (m/z, relative intensity, ion label) as a plain HTML table; an unknown id gets a 404 page that says so.
 */
public class SpectrumPage extends HttpServlet {

    private static final String SQL = "SELECT NLS.sequence, NLS.modified_sequence, NLS.charge, NLS.mz_exact,"
            + " NLSP.mz, NLSP.relative_intensity, NLSP.ion_label, NLSP.charge"
            + " FROM LanviTro.dbo.NIST_library_spectrum NLS LEFT JOIN LanviTro.dbo.NIST_library_spectrum_peak NLSP"
            + " ON NLSP.NIST_library_spectrum_id = NLS.NIST_library_spectrum_id"
            + " WHERE NLS.NIST_library_spectrum_id = ? ORDER BY NLSP.mz";

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String id = req.getParameter("NIST_library_spectrum_id");
        StringBuilder html = new StringBuilder();
        try (Connection c = DriverManager.getConnection(getInitParameter("jdbcUrl"), "sa", "");
             PreparedStatement ps = c.prepareStatement(SQL)) {
            ps.setInt(1, Integer.parseInt(id));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    if (html.length() == 0) {
                        String mod = rs.getString(2);
                        html.append("<h1>Library spectrum ").append(id).append("</h1><p>Peptide ").append(rs.getString(1))
                            .append(mod == null ? "" : " (" + mod + ")").append(", charge ").append(rs.getInt(3))
                            .append(", precursor m/z ").append(rs.getDouble(4)).append("</p>")
                            .append("<table border=\"1\"><tr><th>m/z</th><th>intensity</th><th>annotation</th></tr>");
                    }
                    if (rs.getObject(5) != null) {
                        html.append("<tr><td>").append(rs.getDouble(5)).append("</td><td>").append(rs.getFloat(6))
                            .append("</td><td>").append(rs.getString(7)).append(rs.getInt(8) > 1 ? "^" + rs.getInt(8) : "")
                            .append("</td></tr>");
                    }
                }
            }
        } catch (NumberFormatException e) {
            // not a number: no such spectrum
        } catch (SQLException e) {
            throw new ServletException(e);
        }
        if (html.length() == 0) {
            resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
            html.append("<h1>Unknown spectrum</h1><p>No library spectrum with NIST_library_spectrum_id=")
                .append(String.valueOf(id).replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        } else {
            html.append("</table>");
        }
        resp.setContentType("text/html; charset=UTF-8");
        PrintWriter out = resp.getWriter();
        out.print("<html><head><title>Library spectrum</title></head><body>" + html + "</body></html>");
    }
}
