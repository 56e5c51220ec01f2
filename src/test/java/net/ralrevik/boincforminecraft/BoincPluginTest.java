/*
 * Drives the BoincForMinecraft plug-in end to end through StandInServer and checks which boinccmd
 * calls it makes and what it prints. Each test calls start, which resets the boinccmd script, its
 * reply and call files and the data folder, then enables the plug-in. Console lines go through
 * run, which captures the printed output. What boinccmd prints is set with reply, and calls then
 * collects the lines the tests match one to one with boinccmd invocations, so each calls also
 * drains earlier calls before the next check.
 */
package net.ralrevik.boincforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.ralrevik.boincforminecraft.boinc.BoincCommunicator;
import net.ralrevik.boincforminecraft.boinc.SystemCommandCommunicator;
import net.ralrevik.boincforminecraft.bukkit.BukkitCommandsExecutor;
import net.ralrevik.boincforminecraft.bukkit.command.HelpCommand;

import org.junit.Test;

import standin.StandInServer;

/**
 * Runs the plug-in as the stand-in server loads it from target/classes. boinccmd is the script
 * src/test/resources/boinccmd, copied into target/test-bin, the only folder on the tests' PATH.
 */
public class BoincPluginTest {

    private static final Path BIN = Paths.get("target", "test-bin");
    /**
     * StandInServer puts the data folder beside the plug-in path under the plug-in's name, so this
     * must match the name in plugin.yml.
     */
    private static final Path DATA = Paths.get("target", "BoincForMinecraft");

    /**
     * Collects everything the server prints; run clears it before each line so only that line's
     * output is returned.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * Enables the plug-in with a config.yml of the given lines, or the default one if none.
     */
    private void start(String... config) throws Exception {
        Files.createDirectories(BIN);
        Files.copy(Paths.get("src/test/resources/boinccmd"), BIN.resolve("boinccmd"),
                StandardCopyOption.REPLACE_EXISTING);
        // Set so the plug-in can launch the script from PATH; otherwise every boinccmd call fails.
        BIN.resolve("boinccmd").toFile().setExecutable(true);
        Files.deleteIfExists(BIN.resolve("calls"));
        // Removes any reply left by an earlier test, so boinccmd starts out printing nothing.
        reply();
        if (Files.exists(DATA)) {
            try (Stream<Path> files = Files.walk(DATA)) {
                // Files.walk lists a folder before its contents; reverse order deletes children
                // first, since a folder that isn't empty won't delete.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // With no lines, no config.yml exists and the plug-in writes its default one on enable.
        if (config.length > 0) {
            writeConfig(config);
        }
        server = new StandInServer(new File("target/classes"), new PrintStream(out, true));
        server.enable();
    }

    private static void writeConfig(String... lines) throws IOException {
        Files.createDirectories(DATA);
        Files.write(DATA.resolve("config.yml"), Arrays.asList(lines));
    }

    /**
     * Sets what boinccmd prints from now on.
     */
    private static void reply(String... lines) throws IOException {
        Files.deleteIfExists(BIN.resolve("reply"));
        if (lines.length > 0) {
            Files.write(BIN.resolve("reply"), Arrays.asList(lines));
        }
    }

    /**
     * Waits for at least count boinccmd calls, then returns all calls made since the last look,
     * sorted, as the plug-in may start several at once.
     */
    private static List<String> calls(int count) throws Exception {
        Path file = BIN.resolve("calls");
        // Polls every 100 ms, at most 100 times (about 10 seconds), until the file has count
        // lines; with count 0 it doesn't wait at all.
        for (int i = 0; i < 100 && count > (Files.exists(file) ? Files.readAllLines(file).size() : 0); i++) {
            Thread.sleep(100);
        }
        // One more pause so calls arriving just after the count, or unwanted calls when count is
        // 0, are caught too.
        Thread.sleep(100);
        List<String> calls = new ArrayList<>();
        if (Files.exists(file)) {
            calls.addAll(Files.readAllLines(file));
            // Deleting the file makes the next look see only newer calls.
            Files.delete(file);
        }
        // Sorting makes the result independent of which of several parallel calls finished first.
        Collections.sort(calls);
        return calls;
    }

    /**
     * The three indefinite mode calls of a toggle of all processing, sorted.
     */
    private static List<String> modes(String mode) {
        // Kept in alphabetical order (gpu, network, run) to match the sorted result of calls; the
        // trailing 0 is the indefinite duration.
        return Arrays.asList("--set_gpu_mode " + mode + " 0", "--set_network_mode " + mode + " 0",
                "--set_run_mode " + mode + " 0");
    }

    /**
     * Hands a line to the server's console and returns the lines printed for it.
     */
    private List<String> run(String line) {
        out.reset();
        server.handle(line);
        String printed = out.toString();
        // A plain split of the empty string would give one empty line, so no output is mapped to
        // an empty list.
        return printed.isEmpty() ? Collections.emptyList() : Arrays.asList(printed.split("\n"));
    }

    private static List<String> lines(String message) {
        // ConsoleSender prints each line of a message separately, so expected messages are split
        // the same way.
        return Arrays.asList(message.split("\n"));
    }

    @Test
    public void enableWritesDefaultConfigAndTurnsProcessingOnBelowTheLimit() throws Exception {
        start();
        assertTrue(Files.exists(DATA.resolve("config.yml")));
        // With the default config no player count has been reached, so enabling starts all three
        // modes on auto.
        assertEquals(modes("auto"), calls(3));

        start("suspend-on-player-count: 0");
        // A limit of 0 is already reached with no player online, so enabling suspends instead.
        assertEquals(modes("never"), calls(3));
    }

    @Test
    public void disableSuspendsOrKeepsBoincRunningAsConfigured() throws Exception {
        start();
        // Drains the three calls made on enable so the next check sees only those from disable.
        calls(3);
        server.disable();
        assertEquals(modes("never"), calls(3));

        // A limit of 1 makes alice's join suspend; run-on-server-close then sets auto, not never,
        // on disable.
        start("suspend-on-player-count: 1", "run-on-server-close: true");
        calls(3);
        run("join alice");
        calls(3);
        server.disable();
        assertEquals(modes("auto"), calls(3));
    }

    @Test
    public void onlyTheJoinReachingTheLimitSuspends() throws Exception {
        start("suspend-on-player-count: 2");
        calls(3);
        run("join alice");
        run("join bob");
        assertEquals(modes("never"), calls(3));
        run("join carol");
        // carol's join passes the limit of 2 but doesn't reach it anew, so no boinccmd call is
        // expected.
        assertEquals(Collections.emptyList(), calls(0));
    }

    @Test
    public void onlyTheQuitGoingBelowTheLimitResumes() throws Exception {
        start("suspend-on-player-count: 2");
        run("join alice");
        run("join bob");
        // Three calls from enable and three from the suspend when bob joins.
        calls(6);
        run("quit bob");
        assertEquals(modes("auto"), calls(3));
        run("quit alice");
        assertEquals(Collections.emptyList(), calls(0));
    }

    @Test
    public void infoAndHelp() throws Exception {
        start();
        // The second line printed for the bare command holds the version.
        assertEquals("version 1.0", run("boinc").get(1));
        assertEquals(lines(HelpCommand.HELP_MESSAGE), run("/boinc help"));
        assertEquals(lines(HelpCommand.HELP_MESSAGE), run("boinc ?"));
    }

    @Test
    public void versionIsAskedWithoutThePasswordAndAllElseWithIt() throws Exception {
        start("suspend-on-player-count: 1", "boinccmd-password: secret");
        // The password is passed as --passwd before the other arguments.
        assertTrue(calls(3).contains("--passwd secret --set_run_mode auto 0"));
        reply("boinccmd,  built from BOINC 7.20.5");
        assertEquals(Arrays.asList("boinccmd,  built from BOINC 7.20.5"), run("boinc version"));
        // The version is asked with -V alone, without --passwd.
        assertEquals(Arrays.asList("-V"), calls(1));
        run("boinc tasks");
        assertEquals(Arrays.asList("--passwd secret --get_tasks"), calls(1));
    }

    @Test
    public void reloadReadsConfigAgain() throws Exception {
        start();
        calls(3);
        // Written after enable, so only reload can pick it up; run-always then yields always
        // although the limit is 1.
        writeConfig("suspend-on-player-count: 1", "run-always: true");
        assertEquals(Arrays.asList("Reloaded the configuration."), run("boinc reload"));
        assertEquals(modes("always"), calls(3));
    }

    @Test
    public void computationTogglesAllOrOneForADuration() throws Exception {
        start();
        calls(3);
        // With no target given, the reply starts with an empty name and a space.
        assertEquals(Arrays.asList(" computation enabled."), run("boinc computation enable"));
        assertEquals(modes("auto"), calls(3));
        assertEquals(Arrays.asList("gpu computation disabled."), run("boinc computation disable gpu 60"));
        // The duration given on the command, 60, is passed through in place of 0.
        assertEquals(Arrays.asList("--set_gpu_mode never 60"), calls(1));
        reply("Operation failed");
        // When boinccmd prints something, that text is sent back instead of the success message;
        // transfers maps to the network mode.
        assertEquals(Arrays.asList("Operation failed"), run("boinc computation enable transfers"));
        assertEquals(Arrays.asList("--set_network_mode auto 0"), calls(1));
    }

    @Test
    public void projectsAreSummedUpAndOperatedOn() throws Exception {
        start();
        calls(3);
        reply("======== Projects ========", "1) -----------", "   name: Einstein@Home",
                "   master URL: https://einsteinathome.org/", "   user_name: me", "   user_total_credit: 10.0",
                "   ended: no", "   don't request more work: no");
        // The name line becomes a green header (the § colour code of ChatColor.GREEN); user_name
        // is dropped and the other fields are kept without their indent.
        assertEquals(Arrays.asList("\u00A7a   Einstein@Home", "master URL: https://einsteinathome.org/",
                "user_total_credit: 10.0", "ended: no", "don't request more work: no"), run("boinc projects"));
        assertEquals(Arrays.asList("--get_project_status"), calls(1));
        reply();
        assertEquals(Arrays.asList("Command dispatched."),
                run("boinc project https://einsteinathome.org/ denynewtasks"));
        // The denynewtasks argument is passed to boinccmd as nomorework.
        assertEquals(Arrays.asList("--project https://einsteinathome.org/ nomorework"), calls(1));
    }

    @Test
    public void tasksAreSummedUpAndOperatedOn() throws Exception {
        start();
        calls(3);
        reply("======== Tasks ========", "1) -----------", "   name: t1", "   WU name: w1",
                "   project URL: https://x.org/", "   report deadline: Mon Jan 4", "   active_task_state: EXECUTING",
                "   estimated CPU time remaining: 60.0");
        assertEquals(Arrays.asList("\u00A7a   t1", "project URL: https://x.org/", "report deadline: Mon Jan 4",
                "active_task_state: EXECUTING", "estimated CPU time remaining: 60.0"), run("boinc tasks"));
        reply("======== Tasks ========");
        // A reply holding only the header gives no output at all.
        assertEquals(Collections.emptyList(), run("boinc tasks"));
        // Drains the two --get_tasks calls of the two listings.
        calls(2);
        reply();
        assertEquals(Arrays.asList("Command dispatched."), run("boinc task https://x.org/ t1 abort"));
        assertEquals(Arrays.asList("--task https://x.org/ t1 abort"), calls(1));
    }

    @Test
    public void transfersAreListedAndOperatedOn() throws Exception {
        start();
        calls(3);
        reply("======== File transfers ========", "1) -----------", "   name: f.zip");
        // Transfers output is passed through unchanged, header and indent included.
        assertEquals(Arrays.asList("======== File transfers ========", "1) -----------", "   name: f.zip"),
                run("boinc transfers"));
        assertEquals(Arrays.asList("--get_file_transfers"), calls(1));
        reply();
        assertEquals(Arrays.asList("Command dispatched."), run("boinc transfer https://x.org/ f.zip retry"));
        assertEquals(Arrays.asList("--file_transfer https://x.org/ f.zip retry"), calls(1));
    }

    @Test
    public void playersWithoutPermissionGetNothingFromBoinc() throws Exception {
        start("suspend-on-player-count: 5");
        run("join alice");
        calls(3);
        // The player holds no permission, so the plug-in answers with its refusal and boinccmd
        // isn't run.
        assertEquals(Arrays.asList("alice: " + BukkitCommandsExecutor.NO_PERMISSION), run("as alice boinc version"));
        assertEquals(Collections.emptyList(), calls(0));
    }

    @Test
    public void errorReplies() throws Exception {
        start();
        calls(3);
        assertEquals(lines(BukkitCommandsExecutor.UNKNOWN_COMMAND), run("boinc foo"));
        assertEquals(lines(BukkitCommandsExecutor.WRONG_ARGUMENT_NUMBER), run("boinc task https://x.org/"));
        assertEquals(lines(BukkitCommandsExecutor.wrongParameter("nuke")), run("boinc task https://x.org/ t nuke"));
        assertEquals(lines(BukkitCommandsExecutor.wrongParameter("soon")), run("boinc computation enable cpu soon"));
        assertEquals(Arrays.asList("Invalid URL!"), run("boinc project notaurl update"));
        // None of the rejected commands above reached boinccmd.
        assertEquals(Collections.emptyList(), calls(0));
        // Without the script, launching boinccmd fails and the plug-in prints the communicator's
        // error lines.
        Files.delete(BIN.resolve("boinccmd"));
        assertEquals(BoincCommunicator.exceptionMessage, run("boinc version"));
    }

    @Test
    public void executeCommandRunsTheCommandAsGiven() {
        // Called directly, without a server, to test process launching alone.
        SystemCommandCommunicator communicator = new SystemCommandCommunicator(null);
        // The two spaces between a and b come back as one in echo's output.
        assertEquals(Arrays.asList("a b"), communicator.executeCommand("/bin/echo a  b", true));
        assertEquals(BoincCommunicator.exceptionMessage, communicator.executeCommand("/no/such/command", true));
    }
}
